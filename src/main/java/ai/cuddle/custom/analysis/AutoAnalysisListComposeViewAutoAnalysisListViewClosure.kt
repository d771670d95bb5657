package ai.cuddle.custom.analysis

import ai.cuddle.AskApplication
import ai.cuddle.common.composable.CommonComposable
import ai.cuddle.data.viewmodels.AutoAnalysisViewModel
import ai.cuddle.models.analysis.analysislist.AnalysisItem
import ai.cuddle.models.analysis.analysislist.Order
import ai.cuddle.models.analysis.status.AutoAnalysisStatus
import ai.cuddle.salespulse.R

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyDslKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotStateKt
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.livedata.LiveDataAdapterKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.res.ColorResources_androidKt

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope

internal class AutoAnalysisListComposeViewAutoAnalysisListViewClosure(
    val model: AutoAnalysisViewModel,
    val view: AutoAnalysisListComposeView,
    val onClick: () -> Unit,
    val dirty: Int,
    val onOrderChange: (Order) -> Unit,
    val statusState: State<AutoAnalysisStatus>,
    val orderState: State<Order?>,
    val itemsState: State<List<AnalysisItem>?>,
    val loadingState: State<Boolean>,
    val emptyState: State<Boolean>
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xb) != 2 || !composer.skipping) {
            val companion = Modifier.Companion
            val modifier = SizeKt.i(companion, 0f, 1)
            // Outer column node
            composer.startReplaceableGroup(-483455358)
            val policy = ColumnKt.a(Arrangement.d, Alignment.Companion.m, composer, 0)
            composer.startReplaceableGroup(-1323940314)
            val density = composer.consume(LocalDensity)
            val direction = composer.consume(LocalLayoutDirection)
            val configuration = composer.consume(LocalViewConfiguration)
            val factory = ComposeUiNode.Constructor
            val materialized = LayoutKt.a(modifier)
            if (composer.applier !is Applier<*>) {
                ComposablesKt.b()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            Updater.b(composer, policy, setMeasurePolicy)
            val setDensity = ComposeUiNode.SetDensity
            Updater.b(composer, density, setDensity)
            val setLayoutDirection = ComposeUiNode.SetLayoutDirection
            Updater.b(composer, direction, setLayoutDirection)
            val setViewConfiguration = ComposeUiNode.SetViewConfiguration
            val updater = NodeConfigurationOutline.applyViewConfiguration(composer, configuration, setViewConfiguration, composer, "composer", composer)
            materialized.invoke(updater, composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-1163856341)
            val headerState = LiveDataAdapterKt.a(model.listHeaderData, composer)
            composer.startReplaceableGroup(773894976)
            composer.startReplaceableGroup(-492369756)
            val remembered = composer.rememberedValue()
            val canceller = if (remembered === Composer.Empty) ScopeCancellerOutline.rememberScopeCanceller(EffectsKt.h(EmptyCoroutineContext, composer), composer) else remembered
            composer.endReplaceableGroup()
            val scope: CoroutineScope = (canceller as CompositionScopedCoroutineScopeCanceller).coroutineScope
            composer.endReplaceableGroup()
            view.AnalysisListHeader(
                AutoAnalysisListComposeViewAutoAnalysisListViewClosure1x1x1(model),
                onClick,
                AutoAnalysisListComposeViewAutoAnalysisListViewClosure1x1x2(model),
                composer,
                (dirty and 0x70) or 0x1000
            )
            // Header row with the analysis list and the sort order selector
            val rowModifier = PaddingKt.k(
                BackgroundKt.c(SizeKt.i(companion, 0f, 1), ColorResources_androidKt.a(R.color.ui_interactive, composer), null, 2),
                8f, 18f, 0f, 12f, 4
            )
            composer.startReplaceableGroup(693286680)
            val rowPolicy = RowKt.a(Arrangement.c, Alignment.Companion.j, composer, 6)
            composer.startReplaceableGroup(-1323940314)
            val rowDensity = composer.consume(LocalDensity)
            val rowDirection = composer.consume(LocalLayoutDirection)
            val rowConfiguration = composer.consume(LocalViewConfiguration)
            val rowMaterialized = LayoutKt.a(rowModifier)
            if (composer.applier !is Applier<*>) {
                ComposablesKt.b()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val rowUpdater = NodeUpdateOutline.updateLayoutNode(
                composer, composer, "composer", composer, rowPolicy, setMeasurePolicy, composer, rowDensity,
                setDensity, composer, rowDirection, setLayoutDirection, composer, rowConfiguration, setViewConfiguration, composer, "composer", composer
            )
            rowMaterialized.invoke(rowUpdater, composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-678309503)
            LazyDslKt.b(
                PaddingKt.h(SizeKt.h(companion, 0.7f), 0f),
                null,
                null,
                false,
                Arrangement.b,
                null,
                null,
                false,
                AutoAnalysisListComposeViewAutoAnalysisListViewClosure1x1x3x1(view, headerState, statusState, model),
                composer,
                24582,
                238
            )
            view.SortOrderSelector(orderState.value ?: Order.RECENT_FIRST, onOrderChange, composer, ((dirty shr 3) and 0x70) or 0x200)
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            if (AutoAnalysisListComposeView.analysisItemsOf(itemsState) == null || itemsState.value?.isEmpty() == true) {
                composer.startReplaceableGroup(-1426665017)
                if (loadingState.value == true) {
                    composer.startReplaceableGroup(-1426664717)
                    LazyDslKt.a(null, null, null, false, null, null, null, false, AutoAnalysisListComposeViewAutoAnalysisListViewClosure1x1x4(view), composer, 0, 255)
                    composer.endReplaceableGroup()
                } else {
                    composer.startReplaceableGroup(-1426664238)
                    view.EmptyAnalysisPage(composer, 8)
                    composer.endReplaceableGroup()
                }
                composer.endReplaceableGroup()
            } else {
                var rememberedItem = RememberGroupOutline.startGroupsAndGetRemembered(composer, -1426664141, -492369756)
                if (rememberedItem === Composer.Empty) {
                    rememberedItem = SnapshotStateKt.c(null, null, 2, null)
                    composer.updateRememberedValue(rememberedItem)
                }
                composer.endReplaceableGroup()
                @Suppress("UNCHECKED_CAST")
                val pendingDeleteState = rememberedItem as MutableState<AnalysisItem?>
                composer.startReplaceableGroup(-1426663986)
                // Confirmation dialog for the item pending deletion
                if (pendingDeleteState.value != null) {
                    val title = AskApplication.appContext.getString(R.string.AUTOANALYSIS_LIST_DELETE_ALERT_TILE)
                    val subtitle = AskApplication.appContext.getString(R.string.AUTOANALYSIS_LIST_DELETE_ALERT_SUBTILE)
                    val deleteLabel = AskApplication.appContext.getString(R.string.ALERT_BTN_DELETE)
                    val cancelLabel = AskApplication.appContext.getString(R.string.ALERT_BTN_CANCEL)
                    val deleteConfirmAction = AutoAnalysisListComposeViewAutoAnalysisListViewClosure1x1x5(model, pendingDeleteState)
                    composer.startReplaceableGroup(1157296644)
                    val stateChanged = composer.changed(pendingDeleteState)
                    var dismissAction = composer.rememberedValue()
                    if (stateChanged || dismissAction === Composer.Empty) {
                        dismissAction = AutoAnalysisListComposeViewAutoAnalysisListViewClosure1x1x6x1(pendingDeleteState)
                        composer.updateRememberedValue(dismissAction)
                    }
                    composer.endReplaceableGroup()
                    @Suppress("UNCHECKED_CAST")
                    CommonComposable.ConfirmationDialog(
                        title,
                        subtitle,
                        deleteLabel,
                        cancelLabel,
                        R.color.error_base,
                        deleteConfirmAction,
                        dismissAction as () -> Unit,
                        composer,
                        12582912
                    )
                }
                composer.endReplaceableGroup()
                LazyDslKt.a(
                    null, null, null, false, null, null, null, false,
                    AutoAnalysisListComposeViewAutoAnalysisListViewClosure1x1x7(view, itemsState, pendingDeleteState, scope, model, emptyState, loadingState),
                    composer, 0, 255
                )
                composer.endReplaceableGroup()
            }
            LayoutGroupOutline.endLayoutGroups(composer)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
