/*
 * Stores one string and renders it as a single Text when invoked from composition, taking no scope
 * argument.
 */
package ai.cuddle.common.composable

import ai.cuddle.salespulse.R
import ai.cuddle.utils.resources.CruxStyles
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource

// Body text of the dialog.
internal class CommonComposableSimpleAlertDialogClosure5(
    private val text: String
) {
    @Composable
    operator fun invoke() {
        // Uses the same bodyMedium style as the button label but recolours it with text_03, so the
        // two texts differ only in colour.
        Text(text = text, style = CruxStyles.bodyMedium.copy(color = colorResource(id = R.color.text_03)))
    }
}
