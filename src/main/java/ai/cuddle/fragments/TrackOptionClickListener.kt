/*
 * Handles taps on the multi-track options dialog. Option 0 opens a rename dialog and any other
 * value opens a delete dialog; each is given the current trackboard name. Before the new dialog is
 * shown, any dialog already present under the same tag is removed in the same transaction, and the
 * options dialog is then dismissed.
 */
package ai.cuddle.fragments

import ai.cuddle.dialog.DeleteTrackboardDialog
import ai.cuddle.dialog.RenameTrackDialog
import ai.cuddle.salespulse.R

import android.os.Bundle
import android.view.View

import androidx.fragment.app.DialogFragment

class TrackOptionClickListener(
    val optionsFragment: MultiTrackOptionsDialogFragment,
    val option: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(option) {
            0 -> {
                val trackName: String = optionsFragment.trackboardName
                val dialog = RenameTrackDialog()
                val bundle = Bundle()
                // The name is passed to the rename dialog under the key "param1".
                bundle.putString("param1", trackName)
                dialog.arguments = bundle
                // With no activity the transaction is null, so no dialog is shown, but the options
                // dialog is still dismissed.
                val transaction = optionsFragment.activity?.supportFragmentManager?.beginTransaction()
                val previousDialog =
                    optionsFragment.activity?.supportFragmentManager?.findFragmentByTag("RENAME_TRACK_DIALOG")

                // Removing the old instance in the same transaction keeps two rename dialogs from
                // stacking.
                if (previousDialog != null) transaction?.remove(previousDialog)
                transaction?.let { dialog.show(it, "RENAME_TRACK_DIALOG") }
                optionsFragment.dismiss()
            }
            else -> {
                val tracboardName: String = optionsFragment.trackboardName
                val dialog = DeleteTrackboardDialog()
                val bundle = Bundle()
                bundle.putString("trackboard_name", tracboardName)
                dialog.arguments = bundle
                val transaction = optionsFragment.activity?.supportFragmentManager?.beginTransaction()
                val previousDialog =
                    optionsFragment.activity?.supportFragmentManager?.findFragmentByTag("DELETE_TRACK_DIALOG")
                if (previousDialog != null) transaction?.remove(previousDialog)
                // Only the delete dialog is set to have no title and the MyAppDialog theme.
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyAppDialog)
                transaction?.let { dialog.show(it, "DELETE_TRACK_DIALOG") }
                optionsFragment.dismiss()
            }
        }
    }
}
