/*
 * Renders a single-line search input in an animated-visibility scope and writes each keystroke
 * into the caller's shared text state. Pressing the keyboard's search action passes the current
 * text to onSubmit, then clears focus and hides the keyboard. A trailing cross clears the text,
 * sets the expanded flag to false and calls onDismiss, so the caller's state and this field stay
 * in step.
 */
package ai.cuddle.custom.analysis

import ai.cuddle.salespulse.R
import ai.cuddle.utils.resources.CruxStyles

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

// Search field of the app bar, shown when the search icon is tapped
@Composable
internal fun AnimatedVisibilityScope.SearchField(
    state: MutableState<String>,
    onSubmit: (String) -> Unit,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    expanded: MutableState<Boolean>,
    onDismiss: () -> Unit
) {
    // The text lives in the caller-owned MutableState rather than a local remember, so the holder
    // of state can read or reset the query, and the field redraws from state.value on each
    // recomposition.
    BasicTextField(value = state.value,
        onValueChange = { state.value = it },
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(color = colorResource(R.color.analysis_chip_deselected_state), shape = RoundedCornerShape(4)),
        textStyle = CruxStyles.bodyStyle.copy(color = Color.Black),
        keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = {
            onSubmit(state.value)
            focusManager.clearFocus()
            keyboardController?.hide()
        }),
        singleLine = true,
        decorationBox = { innerTextField ->
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.padding(horizontal = 12.dp)
            ) {
                // Weight 1f gives the placeholder and the input all the row width that the close
                // glyph does not take.
                Box(modifier = Modifier.weight(1f)) {
                    // The placeholder appears only while the query is empty. It shares the Box
                    // with the real input, so the two overlap instead of pushing each other aside.
                    if (state.value.isEmpty()) {
                        Text(
                            text = stringResource(R.string.GENERAL_SEARCH_CTA),
                            style = CruxStyles.bodyStyle.copy(color = colorResource(R.color.text_03))
                        )
                    }
                    // BasicTextField draws the editable text only through this call inside
                    // decorationBox, so leaving it out would hide the input.
                    innerTextField()
                }
                Text(
                    text = "\u2715",
                    style = CruxStyles.bodyStyle.copy(color = colorResource(R.color.text_03)),
                    modifier = Modifier
                        .clickable {
                            // The query is reset before collapsing, so a reopened field starts
                            // empty. Setting expanded to false and then calling onDismiss lets the
                            // caller react after both states have changed.
                            state.value = ""
                            expanded.value = false
                            onDismiss()
                        }
                        .padding(start = 8.dp)
                )
            }
        },
        cursorBrush =  SolidColor(Color.Black)
    )
}
