/*
 * Shared Compose building blocks: a two-button confirmation dialog, a one-button notice dialog and
 * a row of page dots. Both dialogs render the title and message through the same helpers. In
 * ConfirmationDialog only the confirm button reaches onConfirm; the other ways of closing a dialog
 * end in the caller's onDismiss.
 */
package ai.cuddle.common.composable

import ai.cuddle.salespulse.R
import ai.cuddle.utils.resources.CruxStyles
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

object CommonComposable {

    @Composable
    fun ConfirmationDialog(
        title: String,
        message: String,
        confirmLabel: String,
        dismissLabel: String,
        confirmColor: Int,
        onConfirm: () -> Unit,
        onDismiss: () -> Unit
    ) {
        // Tapping outside or pressing back calls onDismiss, the same as the dismiss button.
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { CommonComposableSimpleAlertDialogClosure4(title)() },
            text = { CommonComposableSimpleAlertDialogClosure5(message)() },
            confirmButton = {
                TextButton(onClick = onConfirm) {
                    // confirmColor is a colour resource id, resolved here, not a colour value.
                    Text(text = confirmLabel, style = CruxStyles.bodyMedium.copy(color = colorResource(id = confirmColor)))
                }
            },
            dismissButton = {
                TextButton(onClick = onDismiss) { CommonComposableSimpleAlertDialogClosure3x2(dismissLabel)(this) }
            }
        )
    }

    @Composable
    fun SimpleAlertDialog(title: String, message: String, buttonLabel: String, onDismiss: () -> Unit) {
        // The single button and an outside tap both call onDismiss, so the caller cannot tell them
        // apart.
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { CommonComposableSimpleAlertDialogClosure4(title)() },
            text = { CommonComposableSimpleAlertDialogClosure5(message)() },
            confirmButton = {
                TextButton(onClick = onDismiss) { CommonComposableSimpleAlertDialogClosure3x2(buttonLabel)(this) }
            }
        )
    }

    // Dots under a pager, the current page in the selected colour
    @Composable
    fun PagerTabView(pageCount: Int, currentPage: Int, selectedColor: Color, unselectedColor: Color) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(4.dp)) {
            // Example: pageCount 3 and currentPage 1 give an unselected, a selected and an
            // unselected dot. A currentPage outside 0 until pageCount highlights no dot, and
            // pageCount 0 draws none.
            for (page in 0 until pageCount) {
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .background(if (page == currentPage) selectedColor else unselectedColor, CircleShape)
                )
            }
        }
    }
}
