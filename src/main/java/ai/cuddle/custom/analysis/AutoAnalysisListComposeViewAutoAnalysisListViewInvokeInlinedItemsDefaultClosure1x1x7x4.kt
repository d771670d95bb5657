/*
 * Renders one swipe-to-delete row of the analysis list. Swiping the row from end to start past a
 * quarter of its width stores its item in the shared selectedItem state, so the caller holding
 * that state can act on it. When selectedItem goes back to null while the row is still swiped
 * away, the row is animated back into place. A divider follows each row.
 */
package ai.cuddle.custom.analysis

import ai.cuddle.data.viewmodels.AutoAnalysisViewModel
import ai.cuddle.models.analysis.analysislist.AnalysisItem
import ai.cuddle.salespulse.R

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissValue
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.Text
import androidx.compose.material.ThresholdConfig
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ai.cuddle.utils.resources.CruxStyles

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// How far a row must be swiped before it counts as a delete
@OptIn(ExperimentalMaterialApi::class)
internal val AutoAnalysisListDismissBackground: (DismissDirection) -> ThresholdConfig = { FractionalThreshold(0.25f) }

// One analysis row: swipe it left to ask for its deletion
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun AnalysisSwipeItem(
    items: List<AnalysisItem>,
    index: Int,
    selectedItem: MutableState<AnalysisItem?>,
    coroutineScope: CoroutineScope,
    view: AutoAnalysisListComposeView,
    model: AutoAnalysisViewModel
) {
    // The index must lie within items, or the lookup throws.
    val item = items[index]
    // The confirm lambda below is remembered once, so it reads the item through this state;
    // otherwise it would keep the first item even after the row is recomposed with another item at
    // this index.
    val currentItem = rememberUpdatedState(item)
    // Returning true for every value lets each swipe settle. Only DismissedToStart records the
    // item, and that is the only direction allowed below.
    val dismissState = rememberDismissState(confirmStateChange = { value ->
        if (value == DismissValue.DismissedToStart) selectedItem.value = currentItem.value
        true
    })

    // the delete was cancelled: bring the row back
    if (selectedItem.value == null && dismissState.currentValue != DismissValue.Default) {
        // reset is a suspending animation, so it runs in the coroutine scope rather than directly
        // in composition.
        coroutineScope.launch { dismissState.reset() }
    }

    // With the 0.25 fraction, a row 400 px wide counts as dismissed once released past 100 px.
    SwipeToDismiss(state = dismissState,
        modifier = Modifier.padding(vertical = 1.dp),
        directions = setOf(DismissDirection.EndToStart),
        dismissThresholds = AutoAnalysisListDismissBackground,
        background = {
            Row(
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.error_base))
                    .padding(horizontal = 16.dp)
            ) {
                // The label is placed at the end side, which is the side the end-to-start swipe
                // uncovers.
                Text(text = stringResource(R.string.ALERT_BTN_DELETE), style = CruxStyles.labelMediumStyle.copy(color = Color.White))
            }
        },
        dismissContent = { view.AnalysisRow(item, model) }
    )

    // The divider sits outside SwipeToDismiss, so it stays still while the row slides.
    Divider(modifier = Modifier,
        color = colorResource(R.color.analysis_empty_page_background))
}
