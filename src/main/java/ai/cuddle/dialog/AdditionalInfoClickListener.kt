/*
 * Handles clicks in the additional-information dialog: action 0 dismisses it, while 1, 2 and any
 * other value show a tooltip anchored on the clicked view, each with its own string.
 */
package ai.cuddle.dialog

import ai.cuddle.salespulse.R

import android.view.View

class AdditionalInfoClickListener(
    private val dialog: AdditionalInformationDialog,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(action) {
            0 -> {
                dialog.dismiss()
            }
            1 -> {
                // Tooltips need an anchor view, so v is asserted non-null and a null view throws
                // here.
                dialog.showTooltip(v!!, dialog.getString(R.string.CARD_DETAIL_CONTROLLER_SECTION_CARD_PERIOD_MESSAGE))
            }
            2 -> {
                dialog.showTooltip(v!!, dialog.getString(R.string.INFO_DATA_THROUGH))
            }
            else -> {
                dialog.showTooltip(v!!, dialog.getString(R.string.CARD_DETAIL_CONTROLLER_SECTION_INTERPRETATION_MESSAGE))
            }
        }
    }
}
