/*
 * Wraps a captured string in a callable composable object whose invoke draws it as one Text, and
 * accepts a RowScope so it fits row-scoped content slots.
 */
package ai.cuddle.common.composable

import ai.cuddle.salespulse.R
import ai.cuddle.utils.resources.CruxStyles
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource

// Label of the dialog's text button.
internal class CommonComposableSimpleAlertDialogClosure3x2(
    private val text: String
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // copy keeps every other bodyMedium attribute and replaces only the colour, which
        // colorResource resolves from text_04 during composition.
        Text(text = text, style = CruxStyles.bodyMedium.copy(color = colorResource(id = R.color.text_04)))
    }
}
