/*
 * A Compose screen for the list of automatic analyses. AutoAnalysisListContent turns the view
 * model's LiveData into Compose state and hands it to the list view together with this object,
 * whose composables draw the pieces: the header with search, the sort row, the status chips, the
 * rows, the placeholders, the empty page and a load-more footer. User actions flow back as view
 * model calls: changeOrder for a new sort order, filterByStatus for a chip, and loadAnalysisDetail
 * for a completed row. The sort choice itself is made by the hosting activity, which is found by
 * walking the context chain.
 */
package ai.cuddle.custom.analysis

import ai.cuddle.data.viewmodels.AutoAnalysisViewModel
import ai.cuddle.fragments.ProfileFragment
import ai.cuddle.models.analysis.analysislist.AnalysisItem
import ai.cuddle.models.analysis.analysislist.Order
import ai.cuddle.models.analysis.analysislist.Status
import ai.cuddle.models.analysis.status.AutoAnalysisStatus
import ai.cuddle.salespulse.R
import ai.cuddle.utils.resources.CruxStyles
import android.content.Context
import android.content.ContextWrapper
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AutoAnalysisListComposeView {

    @Composable
    fun AutoAnalysisListContent(model: AutoAnalysisViewModel) {
        // The back arrow goes through the nearest back dispatcher; without a dispatcher owner,
        // tapping it does nothing.
        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        // Each LiveData becomes a Compose state with an initial value: an empty status, not
        // loading and not empty. Order and items read null until the model posts them.
        AutoAnalysisListView(
            model = model,
            view = this,
            onClick = { backDispatcher?.onBackPressed() },
            onOrderChange = { order -> model.changeOrder(order) },
            statusState = model.status.observeAsState(AutoAnalysisStatus()),
            orderState = model.order.observeAsState(),
            itemsState = model.items.observeAsState(),
            loadingState = model.loading.observeAsState(false),
            emptyState = model.empty.observeAsState(false)
        )
    }

    // App bar: back, title and a search field that opens below it
    @Composable
    fun AnalysisListHeader(onSubmit: (String) -> Unit, onClick: () -> Unit, onDismiss: () -> Unit) {
        // Both values are remembered here, outside AnimatedVisibility, so the typed text and the
        // open flag survive the field being hidden and shown again.
        val expanded = remember { mutableStateOf(false) }
        val searchText = remember { mutableStateOf("") }
        val focusManager = LocalFocusManager.current
        val keyboardController = LocalSoftwareKeyboardController.current
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.ui_interactive))
                .padding(start = 8.dp, end = 8.dp, top = 12.dp)
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The right-pointing arrow is turned 180 degrees so it acts as the back button.
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_right_grey),
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier
                        .rotate(180f)
                        .clickable(onClick = onClick)
                        .padding(8.dp)
                )
                Text(
                    text = stringResource(R.string.AUTOANALYSIS_LIST_TITLE),
                    style = CruxStyles.titleLarge.copy(color = colorResource(R.color.text_05)),
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 8.dp)
                )
                // The search icon only toggles the field open or closed.
                Icon(
                    painter = painterResource(R.drawable.ic_search_grey),
                    contentDescription = stringResource(R.string.GENERAL_SEARCH_CTA),
                    tint = Color.White,
                    modifier = Modifier
                        .clickable { expanded.value = !expanded.value }
                        .padding(8.dp)
                )
            }
            AnimatedVisibility(visible = expanded.value) {
                // The field receives the text and open-state holders along with the focus and
                // keyboard controllers, so it can read and change them.
                SearchField(searchText, onSubmit, focusManager, keyboardController, expanded, onDismiss)
            }
        }
    }

    // Opens the host's sort sheet; the picked order comes back through onOrderChange
    @Composable
    fun SortOrderSelector(order: Order, onOrderChange: (Order) -> Unit) {
        // Climbs through ContextWrapper layers, such as themed contexts, until it reaches the host
        // listener or a context that wraps nothing further. If no listener is found, host is null
        // and a tap does nothing.
        var context: Context? = LocalContext.current
        while (context !is ProfileFragment.OnProfileInteractionListener && context is ContextWrapper) {
            context = context.baseContext
        }
        val host = context as? ProfileFragment.OnProfileInteractionListener
        // The whole row is the tap target; the host receives the current order and the callback
        // that takes the new order.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End,
            modifier = Modifier
                .fillMaxWidth()
                .clickable { host?.loadAnalysisOrder(order, onOrderChange) }
                .padding(horizontal = 8.dp, vertical = 6.dp)
        ) {
            Text(
                text = order.value,
                style = CruxStyles.labelLarge.copy(color = colorResource(R.color.text_05)),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Icon(
                painter = painterResource(R.drawable.ic_arrow_down_green),
                contentDescription = stringResource(R.string.SORT_BY_CTA),
                tint = Color.White,
                modifier = Modifier.padding(start = 4.dp)
            )
        }
    }

    @Composable
    fun EmptyAnalysisPage() {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.analysis_empty_page_background))
                .padding(24.dp)
        ) {
            Text(
                text = stringResource(R.string.AUTOANALYSIS_LIST_EMPTY_TITLE),
                style = CruxStyles.titleLarge.copy(color = colorResource(R.color.text_01)),
                textAlign = TextAlign.Center
            )
            Text(
                text = stringResource(R.string.AUTOANALYSIS_LIST_EMPTY_MESSAGE),
                style = CruxStyles.bodyAlias.copy(color = colorResource(R.color.text_03)),
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 8.dp)
            )
        }
    }

    // The "Load more" footer of the list
    @Composable
    fun showSection(loadMore: () -> Unit) {
        // A full-width button whose content is a shared composable; a tap calls loadMore.
        TextButton(
            onClick = loadMore,
            modifier = Modifier.fillMaxWidth(),
            content = ComposableSingletonsAutoAnalysisListComposeViewKtClosure3
        )
    }

    @Composable
    fun StatusChip(status: Status?, counts: AutoAnalysisStatus, selected: MutableState<Status?>, model: AutoAnalysisViewModel) {
        // A null status stands for the All chip and shows the total count. Example: FAILED with
        // counts.failed 3 shows the failed label followed by (3); a null count shows the label
        // alone.
        val count = when (status) {
            null -> counts.all
            Status.COMPLETED -> counts.completed
            Status.FAILED -> counts.failed
            Status.QUEUED -> counts.queued
            Status.IN_PROGRESS -> counts.inProgress
        }
        val label = statusLabel(status) + (if (count != null) " ($count)" else "")
        // selected is shared by all chips, so changing it restyles the old and the new chip at
        // once: the chosen chip is white with interactive-coloured text.
        val isSelected = selected.value == status
        Text(
            text = label,
            style = CruxStyles.labelLarge.copy(
                color = if (isSelected) colorResource(R.color.ui_interactive) else colorResource(R.color.text_01)
            ),
            modifier = Modifier
                .padding(end = 8.dp)
                .background(
                    if (isSelected) Color.White else colorResource(R.color.analysis_chip_deselected_state),
                    RoundedCornerShape(16.dp)
                )
                .clickable {
                    // Marks this chip as selected, then passes the same status, null for All, to
                    // the model's filter.
                    selected.value = status
                    model.filterByStatus(status)
                }
                .padding(horizontal = 12.dp, vertical = 6.dp)
        )
    }

    @Composable
    fun AnalysisRow(item: AnalysisItem, model: AutoAnalysisViewModel) {
        // Only completed analyses open. A tap loads the detail by analysisId, falling back to id,
        // and does nothing if both are null.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .clickable(enabled = item.statusVal == Status.COMPLETED) {
                    (item.analysisId ?: item.id)?.let { model.loadAnalysisDetail(it) }
                }
                .padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            Column(modifier = Modifier.weight(1f)) {
                // Unread analyses are set in semi-bold and read ones in normal weight; titles stop
                // at two lines.
                Text(
                    text = item.title ?: "",
                    style = CruxStyles.bodyLarge.copy(
                        color = colorResource(R.color.text_01),
                        fontWeight = if (item.read) FontWeight.Normal else FontWeight.SemiBold
                    ),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                // An updated value below 1e11 is read as seconds and scaled to milliseconds;
                // larger values are taken as milliseconds already. Example: 1.7e9 becomes 1.7e12
                // ms, while 1.7e12 is used as is. The date is printed as day, short month and year
                // in the device locale.
                Text(
                    text = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(
                        Date(if (item.updated < 1e11) (item.updated * 1000).toLong() else item.updated.toLong())
                    ),
                    style = CruxStyles.bodyMedium.copy(color = colorResource(R.color.text_03)),
                    modifier = Modifier.padding(top = 4.dp)
                )
            }
            // Failed analyses show their status in the error colour, and all others in the
            // secondary text colour.
            Text(
                text = statusLabel(item.statusVal),
                style = CruxStyles.labelLarge.copy(
                    color = if (item.statusVal == Status.FAILED) colorResource(R.color.error_base) else colorResource(R.color.text_03)
                ),
                modifier = Modifier.padding(start = 8.dp)
            )
        }
    }

    // Grey placeholder row shown while the first page loads
    @Composable
    fun LoadingRow() {
        // Two grey bars, one at 80 percent width and one 80dp wide, mimic a title line and a date
        // line.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .height(14.dp)
                    .background(colorResource(R.color.analysis_chip_deselected_state), RoundedCornerShape(4.dp))
            )
            Spacer(modifier = Modifier.height(8.dp))
            Box(
                modifier = Modifier
                    .width(80.dp)
                    .height(10.dp)
                    .background(colorResource(R.color.analysis_chip_deselected_state), RoundedCornerShape(4.dp))
            )
        }
    }

    /**
     * Maps each status, with null as All, to its filter label. The when covers every Status, so
     * adding a status breaks compilation here and in StatusChip until it is mapped.
     */
    @Composable
    private fun statusLabel(status: Status?): String = stringResource(
        when (status) {
            null -> R.string.AUTOANALYSIS_LIST_FILTER_BY_ALL
            Status.COMPLETED -> R.string.AUTOANALYSIS_LIST_FILTER_BY_COMPLETED
            Status.FAILED -> R.string.AUTOANALYSIS_LIST_FILTER_BY_FAILED
            Status.QUEUED -> R.string.AUTOANALYSIS_LIST_FILTER_BY_QUEUED
            Status.IN_PROGRESS -> R.string.AUTOANALYSIS_LIST_FILTER_BY_IN_PROGRESS
        }
    )

    companion object {
        // Reads the current value of the items state, which stays null until the first list
        // arrives.
        fun analysisItemsOf(state: State<List<AnalysisItem>?>): List<AnalysisItem>? = state.value
    }
}
