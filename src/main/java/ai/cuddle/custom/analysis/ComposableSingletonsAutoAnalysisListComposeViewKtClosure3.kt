package ai.cuddle.custom.analysis

import ai.cuddle.salespulse.R
import ai.cuddle.utils.resources.CruxStyles

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

// Label of the "Load more" button
internal val ComposableSingletonsAutoAnalysisListComposeViewKtClosure3: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.GENERAL_LOAD_MORE_CTA),
        style = CruxStyles.labelMediumStyle.copy(color = colorResource(R.color.text_03))
    )
}
