/*
 * Action 0 dismisses the dialog and then asks its listener to log out; any other action only
 * dismisses.
 */
package ai.cuddle.dialog

import android.view.View

class LogoutConfirmClickListener(private val dialog: LogoutConfirmationDialog, private val action: Int): View.OnClickListener {
	override fun onClick(view: View?) {
		when (action) {
			0 -> dialog.apply {
				dismiss()
				listener?.onLogoutRequested()
			}
			else -> dialog.apply { dismiss() }
		}
	}
}
