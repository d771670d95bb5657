/*
 * Holds a fixed composable that draws one divider in the empty-page background colour, used as the
 * list's leading item.
 */
package ai.cuddle.custom.analysis

import ai.cuddle.salespulse.R

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource

internal val ComposableSingletonsAutoAnalysisListComposeViewKtClosure: @Composable LazyItemScope.() -> Unit = {
    Divider(color = colorResource(R.color.analysis_empty_page_background))
}
