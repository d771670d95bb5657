package ai.cuddle.custom.analysis

import ai.cuddle.data.viewmodels.AutoAnalysisViewModel
import ai.cuddle.salespulse.R

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

internal class AutoAnalysisListComposeViewAutoAnalysisListViewClosure1x1x7x3(private val view: AutoAnalysisListComposeView,
                                      private val model: AutoAnalysisViewModel) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun  invoke(scope: LazyItemScope) {

        view.showSection(AutoAnalysisListComposeViewAutoAnalysisListViewClosure1x1x7x3x1(model))
        Divider(modifier = Modifier,
            color = colorResource(R.color.analysis_empty_page_background))
    }

}
