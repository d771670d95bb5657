package ai.cuddle.custom.analysis

import ai.cuddle.data.viewmodels.AutoAnalysisViewModel
import ai.cuddle.models.analysis.analysislist.AnalysisItem
import ai.cuddle.salespulse.R

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.DismissDirection
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AutoAnalysisListComposeViewAutoAnalysisListViewInvokeInlinedItemsDefaultClosure1x1x7x4(private val items: List<AnalysisItem>,
                               private val selectedItem: MutableState<AnalysisItem?>,
                               private val coroutineScope: CoroutineScope,
                               private val view: AutoAnalysisListComposeView,
                               private val model: AutoAnalysisViewModel) : @Composable LazyItemScope.(Int) -> Unit {


    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {

        val item = items[index]
        val dismissState = rememberDismissState(confirmStateChange = remember(selectedItem, item) {
            AutoAnalysisListComposeViewAutoAnalysisListViewDismissStateClosure1x1x7x2x1x1(item, selectedItem)
        })

        if (selectedItem.value == null) {
            coroutineScope.launch(block = remember(dismissState) {
                AutoAnalysisListComposeViewAutoAnalysisListViewClosure1x1x7x2x1x1(dismissState)
            })
        }

        SwipeToDismiss(state = dismissState,
            modifier = Modifier.padding(vertical = 1.dp),
            directions = setOf(DismissDirection.EndToStart),
            dismissThresholds = AutoAnalysisListDismissBackground,
            background = AutoAnalysisListComposeViewAutoAnalysisListViewClosure1x1x7x2x3(dismissState),
            // change flags for the row content; 0 lets it compare its inputs itself
            dismissContent = AutoAnalysisListComposeViewAutoAnalysisListViewClosure1x1x7x2x4(view, item, 0, model)
        )

        Divider(modifier = Modifier,
            color = colorResource(R.color.analysis_empty_page_background))

        return Unit
    }

}
