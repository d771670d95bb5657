package ai.cuddle.custom.analysis

import ai.cuddle.salespulse.R
import ai.cuddle.utils.resources.CruxStyles

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalComposeUiApi::class)
internal class AutoAnalysisListComposeViewAppBarTopRowClosure1x1(private val state: MutableState<String>,
                                   private val onSubmit: (String) -> Unit,
                                   private val focusManager: FocusManager,
                                   private val keyboardController: SoftwareKeyboardController?,
                                   private val expanded: MutableState<Boolean>,
                                   private val onDismiss: () -> Unit,
                                   private val index: Int) : @Composable AnimatedVisibilityScope.() -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        BasicTextField(value = state.value,
            onValueChange = remember(state) { AutoAnalysisListComposeViewAppBarTopRowClosure1x1x2x1(state) },
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .background(color = colorResource(R.color.analysis_chip_deselected_state), shape = RoundedCornerShape(4)),
            textStyle = CruxStyles.bodyStyle.copy(color = Color.Black),
            keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = AutoAnalysisListComposeViewAppBarTopRowClosure1x1x1(onSubmit,
                focusManager,
                keyboardController,
                state)),
            singleLine = true,
            decorationBox = AutoAnalysisListComposeViewAppBarTopRowClosure1x1x3(expanded,
                    state,
                    onDismiss,
                    index),
            cursorBrush =  SolidColor(Color.Black)
        )

    }

}
