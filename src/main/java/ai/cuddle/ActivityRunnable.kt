/*
 * Runs one of two actions on the given main activity, picked by caseId: 0 shows a workspace-change
 * snackbar, and any other value sets hasTextSpans.
 */
package ai.cuddle

import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility

class ActivityRunnable(private val activity: AbstractMainActivity, private val caseId: Int) :
    Runnable {
    override fun run() {
        when (caseId) {
            0 ->{
                // The PROJECT_DISPLAY_NAME preference fills the message's format argument, with an
                // empty string when it is unset.
                activity.showSnackbar(activity.getString(R.string.ACCOUNT_SCREEN_SNACK_WORKSPACE_CHANGE_MESSAGE, Utility.getStringPreference(activity, "PROJECT_DISPLAY_NAME", "")))
            }
            else ->{
                activity.hasTextSpans = true
            }
        }
    }
}
