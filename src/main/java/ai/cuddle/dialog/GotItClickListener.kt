package ai.cuddle.dialog

import android.view.View

/** Tapping an option's suffix puts the cursor into the option's value field. */
class GotItClickListener(private val holder: PeriodPillSelectorDialog.PeriodNormalOptionsViewHolder) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        holder.inputLayout.editTextView.requestFocus()
    }
}
