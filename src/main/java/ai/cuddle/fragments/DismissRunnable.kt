package ai.cuddle.fragments

import androidx.fragment.app.DialogFragment

/** Closes a dialog fragment shortly after a choice, if it is still shown. */
class DismissRunnable(private val dialogFragment: DialogFragment) : Runnable {

    override fun run() {
        if (dialogFragment.isAdded) dialogFragment.dismissAllowingStateLoss()
    }
}
