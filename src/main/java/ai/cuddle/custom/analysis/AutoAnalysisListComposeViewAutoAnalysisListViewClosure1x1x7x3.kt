/*
 * Draws the list footer: a section through view.showSection whose action calls
 * fetchAutoAnalysisList(true) on the model, followed by a divider in the empty-page background
 * colour.
 */
package ai.cuddle.custom.analysis

import ai.cuddle.data.viewmodels.AutoAnalysisViewModel
import ai.cuddle.salespulse.R

import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

// List footer: "Load more" loads the next page
@Composable
internal fun LoadMoreFooter(view: AutoAnalysisListComposeView, model: AutoAnalysisViewModel) {
    view.showSection { model.fetchAutoAnalysisList(true) }
    Divider(modifier = Modifier,
        color = colorResource(R.color.analysis_empty_page_background))
}
