/*
 * Called with a date text and its millis when a date is picked. It stores the text on the period
 * option, marks that option selected and makes it the dialog's selected option. Confirm is enabled
 * only when both of the first two options have a value. It then tightens the other picker's bound
 * so the range cannot invert.
 */
package ai.cuddle.dialog

import ai.cuddle.salespulse.R

internal class PeriodPillSelectorDialogPeriodOptionsAdapterOnBindViewHolderCuddleDatePickerClosure5x1(
    private val option: PeriodPillSelectorDialog.PeriodDateOption,
    private val dialog: PeriodPillSelectorDialog
) : (String, Long) -> Unit {
    override fun invoke(it: String, _millis: Long) {
        option.value = it
        option.selected = true
        dialog.selectedOption = option
        // Index 0 is read as the start date and index 1 as the end date; a list with fewer than
        // two options throws here.
        val startDateValue = dialog.periodOptions[0].value
        val endDateValue = dialog.periodOptions[1].value
        dialog.setConfirmEnabled(startDateValue != null && endDateValue != null)

        // Keep the start and end pickers bounded by each other's chosen date
        if (option.label?.contains(dialog.getString(R.string.PERIOD_RANGE_START_DATE_TEXT)) == true) {
            dialog.fromDateMillis = _millis
            dialog.datePickers[1].minDate = dialog.fromDateMillis
        } else {
            dialog.toDateMillis = _millis
            dialog.datePickers[0].maxDate = dialog.toDateMillis
        }
    }
}
