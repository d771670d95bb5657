package ai.cuddle.fragments

import ai.cuddle.salespulse.R
import ai.cuddle.utils.resources.CruxStyles
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

// Label of the onboarding button.
internal val ComposableSingletonsAutoAnalysisOnboardingFragmentKtClosure2: @Composable RowScope.() -> Unit = {
    val text: String = stringResource(id = R.string.AUTOANALYSIS_ONBOARDING_BTN_1)
    Text(
        text = text,
        style = CruxStyles.labelMediumStyle.copy(color = colorResource(id = R.color.text_05))
    )
}
