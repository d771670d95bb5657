/*
 * Builds the analysis list screen from the view model and from state values passed in by the
 * caller. Search submits text to the model, and dismissing the search sends null. Status chips
 * come from the model's header data and share one remembered selection. The sort selector reports
 * changes through onOrderChange. The body shows one of three things: six loading rows, the empty
 * page, or the item list. In the list case, a pending-delete holder is handed to every swipe row
 * and read by the confirmation dialog, which either deletes the item or clears the holder.
 */
package ai.cuddle.custom.analysis

import ai.cuddle.common.composable.CommonComposable
import ai.cuddle.data.viewmodels.AutoAnalysisViewModel
import ai.cuddle.models.analysis.analysislist.AnalysisItem
import ai.cuddle.models.analysis.analysislist.Order
import ai.cuddle.models.analysis.analysislist.Status
import ai.cuddle.models.analysis.status.AutoAnalysisStatus
import ai.cuddle.salespulse.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

// The auto-analysis list screen: header, status chips with sort order, then the list (or its loading/empty page)
@Composable
internal fun AutoAnalysisListView(
    model: AutoAnalysisViewModel,
    view: AutoAnalysisListComposeView,
    onClick: () -> Unit,
    onOrderChange: (Order) -> Unit,
    statusState: State<AutoAnalysisStatus>,
    orderState: State<Order?>,
    itemsState: State<List<AnalysisItem>?>,
    loadingState: State<Boolean>,
    emptyState: State<Boolean>
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // Observed LiveData is null until its first value arrives, so the chip row below falls
        // back to an empty list.
        val headerState = model.listHeaderData.observeAsState()
        // This scope belongs to the composition and is cancelled when the composition leaves; it
        // is passed to each swipe row.
        val scope = rememberCoroutineScope()
        view.AnalysisListHeader(
            onSubmit = { text -> model.search(text) },
            onClick = onClick,
            onDismiss = { model.search(null) }
        )
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.ui_interactive))
                .padding(start = 8.dp, top = 18.dp, bottom = 12.dp)
        ) {
            // The initial value is read from model.filters.status only on the first composition.
            // Every chip receives this same MutableState, so a change made through one chip is
            // seen by all of them.
            val selectedStatus = remember { mutableStateOf(model.filters.status) }
            // The chips take 70% of the row's width, which leaves the rest for the sort selector.
            LazyRow(
                modifier = Modifier.fillMaxWidth(0.7f),
                horizontalArrangement = Arrangement.Start
            ) {
                items(headerState.value ?: emptyList<Status?>()) { status ->
                    view.StatusChip(status, statusState.value, selectedStatus, model)
                }
            }
            // A null order is shown as RECENT_FIRST.
            view.SortOrderSelector(orderState.value ?: Order.RECENT_FIRST, onOrderChange)
        }
        // Both a null list and an empty list count as having nothing to show.
        if (AutoAnalysisListComposeView.analysisItemsOf(itemsState) == null || itemsState.value?.isEmpty() == true) {
            if (loadingState.value) {
                LazyColumn {
                    // Shows six fixed placeholder rows, each followed by a divider.
                    items(6) {
                        view.LoadingRow()
                        ComposableSingletonsAutoAnalysisListComposeViewKtClosure2(this)
                    }
                }
            } else {
                view.EmptyAnalysisPage()
            }
        } else {
            // A null value means no dialog is shown. This state is remembered inside this branch
            // only, so it is lost whenever the list becomes empty.
            val pendingDeleteState: MutableState<AnalysisItem?> = remember { mutableStateOf(null) }
            // Confirmation dialog for the item pending deletion
            if (pendingDeleteState.value != null) {
                CommonComposable.ConfirmationDialog(
                    stringResource(R.string.AUTOANALYSIS_LIST_DELETE_ALERT_TILE),
                    stringResource(R.string.AUTOANALYSIS_LIST_DELETE_ALERT_SUBTILE),
                    stringResource(R.string.ALERT_BTN_DELETE),
                    stringResource(R.string.ALERT_BTN_CANCEL),
                    R.color.error_base,
                    {
                        // The model deletes the item only on confirm. Both buttons reset the
                        // holder to null, which closes the dialog.
                        pendingDeleteState.value?.let { model.deleteAnalysis(it) }
                        pendingDeleteState.value = null
                    },
                    { pendingDeleteState.value = null }
                )
            }
            val items = itemsState.value ?: emptyList()
            LazyColumn {
                // A single divider is placed above the first row.
                item(content = ComposableSingletonsAutoAnalysisListComposeViewKtClosure)
                // Each row gets the whole list and its index rather than only its own item.
                items(items.size) { index ->
                    AnalysisSwipeItem(items, index, pendingDeleteState, scope, view, model)
                }
                // The footer is added only when both emptyState and loadingState are false; for
                // example, while a load is running it stays hidden.
                if (!emptyState.value && !loadingState.value) {
                    item { LoadMoreFooter(view, model) }
                }
            }
        }
    }
}
