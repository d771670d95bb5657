/*
 * Action 0 tells the listener biometrics are enabled, 1 don't-ask-again, and any other value a
 * dismissal; every case closes the dialog, listener or not.
 */
package ai.cuddle.dialog

import android.view.View

class BiometricIntroClickListener(private val dialog: IntroducingBiometricDialogFragment, private val action: Int): View.OnClickListener {
	override fun onClick(view: View?) {
		when (action) {
			0 -> dialog.apply {
				listener?.onBiometricEnabled(true, true)
				dismiss()
			}
			1 -> dialog.apply {
				listener?.onDontAskAgain()
				dismiss()
			}
			else -> dialog.apply {
				listener?.onDismissed(true)
				dismiss()
			}
		}
	}
}
