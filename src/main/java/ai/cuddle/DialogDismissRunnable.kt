package ai.cuddle

import android.app.Dialog

/** Dismisses a dialog (posted with a delay), if it is still showing. */
class DialogDismissRunnable(private val dialog: Dialog?) : Runnable {

    override fun run() {
        if (dialog?.isShowing == true) {
            dialog.dismiss()
        }
    }
}
