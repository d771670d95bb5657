package ai.cuddle.dialog

import android.content.DialogInterface

/** Buttons of the "apply changes?" alert of the period selector: 0 applies, 1 closes without applying. */
class PeriodPillButtonListener(private val dialog: PeriodPillSelectorDialog, private val mode: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(alert: DialogInterface?, which: Int) {
        alert?.dismiss()
        if (mode == 0) dialog.submitSelection() else dialog.dismiss()
    }
}
