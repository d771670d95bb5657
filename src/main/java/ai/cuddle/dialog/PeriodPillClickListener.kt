/*
 * Handles taps in the period pill selector dialog, with the action chosen by mode. When
 * APPLY_CLICK_LISTENER (1) fires and the apply button is enabled, it shows a confirmation alert;
 * its positive and negative buttons get PeriodPillButtonListener with codes 0 and 1. If the apply
 * button is not enabled, the dialog simply closes. DEFAULT_FLAG (0) calls showError(null), and any
 * other mode submits the selection.
 */
package ai.cuddle.dialog

import ai.cuddle.AskApplication
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

class PeriodPillClickListener(
    private val dialog: PeriodPillSelectorDialog,
    private val mode: Int
) : View.OnClickListener {

    companion object {
        private const val DEFAULT_FLAG = 0
        private const val APPLY_CLICK_LISTENER = 1
    }

    // region View.OnClickListener
    override fun onClick(view: View?) {
        when (mode) {
            APPLY_CLICK_LISTENER -> {
                if (dialog.binding.applyBtn.isButtonEnable) {
                    // This falls back to the application context when the dialog fragment has no
                    // context.
                    val builder = AlertDialog.Builder(
                        dialog.context ?: AskApplication.appContext,
                        R.style.MyDialogTheme
                    )
                    builder.setMessage(dialog.getString(R.string.ALERT_APPLY_CHANGES_MESSAGE))
                    builder.setTitle(dialog.getString(R.string.ALERT_APPLY_CHANGES_TITLE))
                    builder.setPositiveButton(
                        dialog.getString(R.string.GENERAL_APPLY_CTA),
                        PeriodPillButtonListener(dialog, 0)
                    )
                    builder.setNegativeButton(
                        dialog.getString(R.string.ALERT_BTN_CANCEL),
                        PeriodPillButtonListener(dialog, 1)
                    )

                    // The alert is shown before it is styled, because its message view and buttons
                    // are only available from it once it has been created and shown.
                    val alert = builder.create()
                    alert.show()

                    // The cast assumes a message view exists; setMessage above is what puts text
                    // there.
                    val textView = alert.findViewById<View>(android.R.id.message) as TextView
                    // COMPLEX_UNIT_PX is used because getDimension already returns pixels.
                    textView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        dialog.resources.getDimension(R.dimen.text_size_16)
                    )
                    // This adds 12 extra pixels between lines and keeps the spacing multiplier at
                    // 1.
                    textView.setLineSpacing(12f, 1f)

                    val cancelButton: Button = alert.getButton(AlertDialog.BUTTON_NEGATIVE)
                    cancelButton.setTextColor(
                        ContextCompat.getColor(
                            dialog.context ?: AskApplication.appContext,
                            R.color.slate_grey
                        )
                    )

                    // Only the apply button's color depends on theme tokens; the cancel button
                    // always uses slate_grey.
                    if (AskApplication.getTokens() != null) {
                        val applyButton: Button = alert.getButton(AlertDialog.BUTTON_POSITIVE)
                        applyButton.setTextColor(
                            Utility.parseColorString(AskApplication.getTokens().textInteractive)
                        )
                    } else {
                        val applyButton: Button = alert.getButton(AlertDialog.BUTTON_POSITIVE)
                        applyButton.setTextColor(
                            ContextCompat.getColor(
                                dialog.context ?: AskApplication.appContext,
                                R.color.ui_interactive
                            )
                        )
                    }
                } else {
                    dialog.dismiss()
                }
            }
            DEFAULT_FLAG -> {
                dialog.showError(null)
            }
            else -> {
                // Any mode other than 0 or 1, for example 2, submits the selection.
                dialog.submitSelection()
            }
        }
    }
    // endregion
}
