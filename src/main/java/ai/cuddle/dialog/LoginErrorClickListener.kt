/*
 * Routes LoginErrorDialog clicks by action. Action 0 and unknown values dismiss the dialog, 1
 * opens an email chooser addressed to supportEmail and then dismisses, and 2 asks the listener to
 * log out without dismissing.
 */
package ai.cuddle.dialog

import ai.cuddle.salespulse.R
import android.content.Intent
import android.view.View

class LoginErrorClickListener(private val dialog: LoginErrorDialog, private val action: Int): View.OnClickListener {
	override fun onClick(view: View?) {
		when (action) {
			0 -> dialog.apply { dismiss() }
			1 -> {
				dialog.apply {
					Intent(Intent.ACTION_SEND).apply {
						// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is
						// not an Activity.
						flags = Intent.FLAG_ACTIVITY_NEW_TASK
						putExtra(Intent.EXTRA_EMAIL, arrayOf(supportEmail))
						type = "text/email"
					}.also { intent ->
						context?.startActivity(Intent.createChooser(intent, getString(R.string.SUPPORT_ALERT_SUPPORT_CTA)))
					}
					dismiss()
				}
			}
			2 -> dialog.apply { listener?.onLogoutRequested() }
			else -> dialog.apply { dismiss() }
		}
	}
}
