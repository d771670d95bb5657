/*
 * Watches an option's text field and writes the text into the option after every edit, turning
 * empty text into null. The option becomes the dialog's selected option only while its radio
 * button is checked. Confirm is then enabled just while a value exists, so typing into an
 * unchecked option never changes the selection.
 */
package ai.cuddle.dialog

import android.text.Editable
import android.text.TextWatcher

/** Keeps an option's typed value (e.g. the 3 of "Next 3 months") and selects that option. */
class PeriodPillSelectorDialogPeriodOptionsAdapterOnBindViewHolderInlinedAddTextChangedListenerDefaultClosure(
    private val holder: PeriodPillSelectorDialog.PeriodNormalOptionsViewHolder,
    private val option: PeriodPillSelectorDialog.PeriodOptions,
    private val dialog: PeriodPillSelectorDialog
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // The value is stored even when the option is not checked, so it is kept for a later
        // selection.
        option.value = s?.toString()?.takeIf { it.isNotEmpty() }
        if (holder.radioButton.isChecked) {
            dialog.selectedOption = option
            dialog.setConfirmEnabled(option.value != null)
        }
    }
}
