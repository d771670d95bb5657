/*
 * Routes clicks from the pivot-to-compare bottom sheet by the constructor's action number. Action
 * 0 dismisses the sheet and opens a compare dialog carrying the sheet's tablePivot, action 1
 * dismisses it and posts that pivot on the default EventBus, and any other value resets the
 * sheet's selections.
 */
package ai.cuddle.fragments

import ai.cuddle.dialog.PivottoCompareDialog
import ai.cuddle.salespulse.R
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import org.greenrobot.eventbus.EventBus

class PivotCompareClickListener(
    val sheet: PivotToCompareBottomSheet,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                sheet.dismiss()
                val tablePivot = sheet.tablePivot
                val projectChangeDialog = PivottoCompareDialog()
                projectChangeDialog.pivot = tablePivot
                // ft is null when the sheet has no activity; then no dialog is shown, although the
                // sheet was already dismissed.
                val ft: FragmentTransaction? =
                    sheet.activity?.supportFragmentManager?.beginTransaction()
                // Any fragment already shown under DELETE_TRACK_DIALOG is removed in the same
                // transaction that shows the new dialog.
                val prev: Fragment? = sheet.activity?.supportFragmentManager?.findFragmentByTag("DELETE_TRACK_DIALOG")
                if (prev != null && ft != null) {
                    ft.remove(prev)
                }
                projectChangeDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyAppDialog)
                if (ft != null) {
                    projectChangeDialog.show(ft, "DELETE_TRACK_DIALOG")
                }
            }
            1 -> {
                sheet.dismiss()
                // Subscribers registered on the default bus for the pivot's type receive it.
                EventBus.getDefault().post(sheet.tablePivot)
            }
            else -> sheet.resetSelections()
        }
    }
}
