package ai.cuddle.dialog

import android.view.View

/** Buttons of the discard-pivot dialog: 0 discards the pivot changes, 1 cancels; both close the dialog. */
class ButtonClickListener(private val dialog: PivottoCompareDialog, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
