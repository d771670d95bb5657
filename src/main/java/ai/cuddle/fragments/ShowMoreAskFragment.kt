/*
 * Shows one answer in detail and lets the user walk a stack of follow-up answers reached through
 * pills, explore cards, curated analyses and drill-downs. The presenter owns the stack
 * (pillDomains, selectedIndex, currentDomain); handlers here change that state and then redraw
 * through presenter.view.updateUi, which chooses a curated-analysis/explore layout, a too-big
 * panel, a no-data panel or a rendered chart. Most requests arrive as EventBus events, registered
 * in onResume and unregistered in onPause, and are accepted only when their source matches
 * sourceTag, which onActivityCreated sets from the "From" argument. renderVisualization puts a
 * WidgetUtil view into binding.chart and keeps it in contentView, and later table, resize and
 * multi-measure events drive that WebView by loading "javascript:" calls. A local broadcast
 * receiver, registered in onAttach and removed in onDetach, copies recorded feedback onto matching
 * answers.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.PeriodPillData
import ai.cuddle.PeriodSelectorRequest
import ai.cuddle.activities.LoginLiveDataObserver
import ai.cuddle.adapters.ShowMoreAnswerAdapterNew
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.converters.Converters
import ai.cuddle.custom.CustomAlternateVisualizationView
import ai.cuddle.custom.CustomDateFrequencyText
import ai.cuddle.custom.PillsDialog
import ai.cuddle.custom.explore.ExploreCardGridView
import ai.cuddle.custom.explore.ExploreCarousalViewNew
import ai.cuddle.custom.explore.ExploreDropDownView
import ai.cuddle.data.viewmodels.DetailScreenViewModel
import ai.cuddle.databinding.FragmentShowMoreBinding
import ai.cuddle.dialog.DialogActionDispatcher
import ai.cuddle.dialog.WarningDialog
import ai.cuddle.event.wrapper.AlternateVisEvent
import ai.cuddle.event.wrapper.AskDiscoverEvent
import ai.cuddle.event.wrapper.BottomNavigationStateEvent
import ai.cuddle.event.wrapper.ChartDropdownClickEvent
import ai.cuddle.event.wrapper.CuratedAnalysisChartClickEvent
import ai.cuddle.event.wrapper.CuratedAnalysisPeriodChange
import ai.cuddle.event.wrapper.DataTooLargeSortChartClickEvent
import ai.cuddle.event.wrapper.DiagnosticsExploreEvent
import ai.cuddle.event.wrapper.DrillDownAskEvent
import ai.cuddle.event.wrapper.DrillDownLoadingEvent
import ai.cuddle.event.wrapper.ExploreAnswerClickEvent
import ai.cuddle.event.wrapper.ExploreCheckForLatestPeriodEvent
import ai.cuddle.event.wrapper.ExploreShowMoreResponseEvent
import ai.cuddle.event.wrapper.ExploreToggleProgressBarEvent
import ai.cuddle.event.wrapper.GetVisualizationStateEvent
import ai.cuddle.event.wrapper.MultiMeasureTrendEvent
import ai.cuddle.event.wrapper.UpdateWebViewHeightEvent
import ai.cuddle.fragments.callbacks.IGlobalCallback
import ai.cuddle.fragments.callbacks.OnShowMoreFragmentInteractionListener
import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.ExploreFeedbackQuery
import ai.cuddle.models.MorePillsRequest
import ai.cuddle.models.PeriodPills
import ai.cuddle.models.Pills
import ai.cuddle.models.PillsDomain
import ai.cuddle.models.answer.Attribute
import ai.cuddle.models.answer.BusinessObjectQuery
import ai.cuddle.models.answer.CATEGORY
import ai.cuddle.models.answer.Query
import ai.cuddle.models.answer.Response
import ai.cuddle.models.answer.explore.GroupResponseVO
import ai.cuddle.models.answer.explore.QueryVO
import ai.cuddle.models.answer.visualization.PreferredType
import ai.cuddle.models.curatedanalysis.CuratedAnalysis
import ai.cuddle.models.curatedanalysis.CuratedAnalysisSearchRequest
import ai.cuddle.models.follow.FollowPermission
import ai.cuddle.models.meta.LogDrill
import ai.cuddle.models.query.interpretation.elements.period.AbstractTemporalElement
import ai.cuddle.models.tableSettings.TablePivot
import ai.cuddle.models.tableSettings.columnSettings.ColumnSettings
import ai.cuddle.presenter.InactiveNudgeAction
import ai.cuddle.presenter.ShowMoreAskCallback
import ai.cuddle.presenter.ShowMoreAskPresenter
import ai.cuddle.salespulse.R
import ai.cuddle.service.IAskService
import ai.cuddle.utils.AnswerInterpretationUtils
import ai.cuddle.utils.LogMetaHelper
import ai.cuddle.utils.PillsUtils
import ai.cuddle.utils.Utility
import ai.cuddle.utils.ViewTooltip
import ai.cuddle.utils.WidgetUtil
import ai.cuddle.utils.XpEdgeEffect
import ai.cuddle.utils.setThemeToApp
import ai.cuddle.utils.showDialogSafely
import ai.cuddle.views.ShowMoreAskView
import ai.cuddle.widget.callbacks.BaseJavascriptCallback
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.Gson
import com.transitionseverywhere.TransitionManager
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the ShowMoreAskView of ShowMoreAskPresenter and as the listener for the pills dialog,
 * the alternate visualization panel and the date/frequency text. The host context must implement
 * OnShowMoreFragmentInteractionListener, or onAttach throws; the answer-option and global
 * callbacks are optional and are kept only when the host implements them.
 */
class ShowMoreAskFragment : Fragment(), ShowMoreAskView,
    PillsDialog.PillDialogCallback,
    CustomAlternateVisualizationView.ICustomAlternateVisualizationListener,
    CustomDateFrequencyText.ICustomDateFrequencyCallback {

    /**
     * Fragment-scoped view model created on first access through getViewModel; it holds the
     * curated analysis shown for the current answer and the tracks LiveData observed in
     * onActivityCreated.
     */
    private val viewModelLazy: Lazy<DetailScreenViewModel> = viewModels()
    /**
     * Inflated in onCreateView; any member that touches binding before that point throws, because
     * the property is lateinit.
     */
    lateinit var binding: FragmentShowMoreBinding
    /**
     * Created in showAnswerList only when the domain carries a non-empty answerList; the alternate
     * visualization handler uses it to switch the chart of one row without rebuilding the list.
     */
    private var answerAdapter: ShowMoreAnswerAdapterNew? = null
    /**
     * Set in onAttach and cleared in onDetach; calls go through ?. so they become no-ops after
     * detach.
     */
    var interactionListener: OnShowMoreFragmentInteractionListener? = null
    /**
     * Stays null when the host does not implement OnAnswerOptionClickedListener, in which case
     * openPillDetail does nothing.
     */
    private var answerOptionClickListener: AnswerOptionsListDialogFragment.OnAnswerOptionClickedListener? =
        null
    /**
     * Holds the shared pill stack that most handlers read and change; most uses go through ?. or a
     * local null check, so those handlers skip their work while it is null.
     */
    var presenter: ShowMoreAskPresenter? = null
    /**
     * Holds the latest more-pills request or share pipeline; loadMorePills disposes the previous
     * one before starting another, and handleBackPress disposes it before popping the stack.
     */
    private var disposable: Disposable? = null

    /**
     * Kept only when the host implements IGlobalCallback; interval, periodicity, column-settings
     * and large-data requests are routed through it.
     */
    var globalCallback: IGlobalCallback? = null
    /**
     * The view that renderVisualization placed in the chart last; the JavaScript handlers check
     * that it is a WebView before calling loadUrl.
     */
    var contentView: View? = null
    /**
     * Attached to cardRoot's ViewTreeObserver in onActivityCreated and removed again in onDetach,
     * so it must be the same instance both times.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Pixel threshold for handleScroll; while it is 0 or null, handleScroll reports nothing.
     */
    var answerCount: Int? = 0
    /**
     * Set to the display width in pixels in onActivityCreated and passed to the curated analysis
     * output as its width.
     */
    private var answerPosition = 0
    /**
     * Events compare their source with this tag; onActivityCreated replaces it with
     * "SHOW_MORE_EXP_DIAGNOSTIC_FRAGMENT" when the fragment was opened from a screen other than
     * the ask screen.
     */
    var sourceTag = "SHOW_MORE_ASK_FRAGMENT"

    /**
     * Forwards the interval picker request to the global callback, tagged with sourceTag so that
     * the selection comes back to this fragment.
     */
    override fun onIntervalSelected(
        query: String,
        consolidatedNames: List<String>,
        selectedPeriod: AbstractTemporalElement,
        agg: String?,
        groupID: Int
    ) {
        // While the bulk add-to-track message is visible the screen is in selection mode, and
        // interval picking is ignored.
        if (binding.bulkAddToTrackMessageContainer.root.visibility == View.VISIBLE) return

        this.globalCallback?.openIntervalSelector(query, consolidatedNames, sourceTag, selectedPeriod, agg, groupID)
    }

    // Applies recorded feedback to the current answer or to the pills with the same insight
    private var feedbackReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Gets its result in two steps: if the current answer has the broadcast insight ID
        // (compared ignoring case), only that answer receives the feedback; otherwise every
        // stacked pill with that insight receives it. Example: the current insight is "a1" and the
        // broadcast carries "A1", so only currentDomain is changed, even if an older pill shares
        // the insight. Afterwards presenter.view.onPillsDomainUpdated is called with the current
        // domain.
        override fun onReceive(context: Context?, intent: Intent?) {
            val insightID = intent?.getStringExtra("INSIGHT_ID")
            val source = intent?.getStringExtra("SOURCE")
            // Intents without an insight ID or source, or whose source belongs to another screen,
            // are dropped, because several screens listen on the same action.
            if (insightID == null || source == null || !source.equals(sourceTag, ignoreCase = true)) return
            val feedbackId = insightID
            val feedbackRecorded = intent.getStringExtra("FEEDBACK_RECORDED")
            presenter?.let {

                // A missing FEEDBACK_RECORDED extra is stored as an empty string rather than null.
                val insightId = feedbackId ?: ""
                val recorded = feedbackRecorded ?: ""

                val domains = it.pillDomains
                // A null currentDomain or insightID makes this comparison false, so the loop over
                // the stacked pills runs instead.
                if (it.currentDomain?.response?.insightID.equals(insightId, ignoreCase = true)) {
                    it.currentDomain?.feedback = recorded
                } else {
                    val domainsToModify = domains.filter { pDomain ->
                        pDomain.response.insightID.equals(insightId, ignoreCase = true)
                    }
                    domainsToModify.forEach { mDomain ->
                        mDomain.feedback = recorded
                    }
                }
                it.view.onPillsDomainUpdated(it.currentDomain)
            }
        }
    }

    /**
     * A tap on a chart inside a curated analysis opens the tapped answer as a new pill, tagged
     * "Answer - Visual" for analytics.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun CuratedAnalysisFromChartEvent(curatedAnalysisChartClickEvent: CuratedAnalysisChartClickEvent) {
        if (curatedAnalysisChartClickEvent.source == sourceTag) {
            presenter?.onPillSelected(
                curatedAnalysisChartClickEvent.answer,
                curatedAnalysisChartClickEvent.bo,
                "Answer - Visual"
            )
        }
    }

    // Shows the curated analysis with its card click, clear and interval callbacks
    fun updateCuratedAnalysisOutput(
        curatedAnalysis: CuratedAnalysis,
        isAddedToHome: Boolean
    ) {
        // Passes three callbacks. The first turns the tapped tracks into a PillsDomain and pushes
        // it on the stack; when Converters returns null nothing happens. The second clears the
        // view model's curated analysis. The third opens the interval picker for the analysis
        // itself.
        binding.exploreContainer.updateCuratedAnalysisOutput(
            curatedAnalysis, isAddedToHome, answerPosition,
            { tracks ->
                Converters.fromTracks(tracks)?.let { pillsDomain ->

                    AnalyticsHelper.trackEvent(
                        "Answer Detail",
                        AnalyticsHelper.pairsToJson(Pair("Opened from", "Curated Analysis"))
                    )

                    presenter?.let {
                        // Raising selectedIndex before the add keeps it pointing at the new last
                        // entry, provided it pointed at the old last entry. Example: size 2 and
                        // index 1 become size 3 and index 2.
                        it.selectedIndex++
                        it.pillDomains.add(pillsDomain)
                        it.currentDomain = pillsDomain
                        it.view.updateUi(pillsDomain, it.pillDomains.size)
                    }
                }
            },
            {
                getViewModel().clearCuratedAnalysis()
            },
            {

                // All five intervals are offered, with the analysis's first temporal (null when
                // there is none) as the preselected reference.
                val allIntervals = listOf("Day", "Week", "Month", "Quarter", "Year")
                var reference = (it?.temporals?.getOrNull(0))
                var curatedAnalysisId = curatedAnalysis.curatedAnalysisId

                // The "SHOW_MORE_ASK_FRAGMENT_CURATED_ANALYSIS" source routes the picked period to
                // onChangeCuratedAnalysisPeriod rather than to the answer handlers; a null
                // analysis ID is sent as an empty string.
                this.globalCallback?.openIntervalSelector(
                    curatedAnalysisId ?: "", ArrayList(allIntervals),
                    "SHOW_MORE_ASK_FRAGMENT_CURATED_ANALYSIS", reference, null, null)
            }
        )
    }

    /**
     * The open-business-object button follows show. The onboarding tip appears only when the
     * button and the card are visible and the preference is not yet set; the done button hides the
     * tip and sets the preference.
     */
    fun showCuratedAnalysisOnboarding(show: Boolean) {
        binding.analysisPanel.curatedAnalysisOpenBoBtn.visibility = if (show) View.VISIBLE else View.GONE

        if (show && binding.cardRoot.visibility == View.VISIBLE
            && binding.analysisPanel.curatedAnalysisOpenBoBtn?.visibility == View.VISIBLE && !Utility.getBooleanPreference(AskApplication.appContext,
                "PREF_ONBOARDING_CURATED_ANALYSIS", false)
        ) {
            binding.customIndicatorForOnboarding.visibility = View.VISIBLE
            binding.doneButton.setOnClickListener { hideOnboardingTip() }
        }
    }

    // Curated Analysis also hide onbaording from here
    override fun hideOnboardingTip() {
        // The preference is written only while the fragment is visible, and once it is true
        // showCuratedAnalysisOnboarding never shows the tip again.
        if (this.isVisible) {
            binding.customIndicatorForOnboarding.visibility = View.GONE
            Utility.putBooleanPreference(AskApplication.appContext, "PREF_ONBOARDING_CURATED_ANALYSIS", true)
        }
    }

    /**
     * Merges the first group of a "show more" explore response into each group of the current
     * answer that has the same groupDetail type. Queries are appended only when their insightID,
     * compared ignoring case, is not already present. Example: the parent has insights A and B and
     * the update has B and C, giving A, B, C. Updated queries with no insightID are skipped, and
     * the group detail is replaced by the update's.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addShowMoreExploreQueryInOriginalAnswer(exploreShowMoreResponseEvent: ExploreShowMoreResponseEvent) {
        if (exploreShowMoreResponseEvent.source.equals(sourceTag, ignoreCase = true)) {
            val groupList = exploreShowMoreResponseEvent.groupResponseVO?.groups
            val updatedGroup = if (groupList != null && groupList.isNotEmpty()) groupList[0] else null
            if (updatedGroup != null) {
                presenter?.currentDomain?.groupResponseVO?.groups?.forEach { parentGroup ->

                    val isGroupsEqual = parentGroup.groupDetail?.type?.equals(updatedGroup.groupDetail?.type)!!

                    if (isGroupsEqual) {

                        updatedGroup.queries?.let { updatedQueries ->

                            val parentGroupQueries = parentGroup.queries?.toMutableList()

                            updatedQueries.forEach { updatedQuery ->

                                updatedQuery.query?.insightID?.let {

                                    // Counts the parent queries with the same insight; an append
                                    // happens only when that count is zero, so repeated responses
                                    // do not duplicate cards.
                                    if ((parentGroupQueries?.filter { queryVO ->
                                            queryVO.query?.insightID?.equals(
                                                updatedQuery.query?.insightID,
                                                ignoreCase = true
                                            ) == true
                                        }?.size ?: 0) == 0) {
                                        parentGroupQueries?.add(updatedQuery)
                                    }
                                }


                            }
                            // The merged copy replaces the parent's list; the earlier list object
                            // is not changed.
                            parentGroup.queries = parentGroupQueries as ArrayList<QueryVO>
                        }

                        parentGroup.groupDetail = updatedGroup.groupDetail

                    }
                }
            }
        }
    }


    /**
     * Has two paths. With a non-empty answer list, only the row at positionInList changes: the
     * adapter redraws it, and the answer stores the selected type and that type's serialized JSON,
     * taken from the preferred type or a matching suggested type. Without a list, the single chart
     * is redrawn with the chosen type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun alternateVisualizationCallbackFromBottomSheet(alternateVisEvent: AlternateVisEvent) {
        if (alternateVisEvent.source != null && alternateVisEvent.source.equals(sourceTag, ignoreCase = true)) {
            // With an answer list, only the answer at the event's position is updated
            if (presenter?.currentDomain?.answerList != null && presenter?.currentDomain?.answerList?.size!! > 0) {
                if (alternateVisEvent.source != null && alternateVisEvent.source?.equals(sourceTag, ignoreCase = true)!!) {
                    if (presenter?.currentDomain?.answerList != null && !presenter?.currentDomain?.answerList?.isEmpty()!!) {
                        // An out-of-range position changes nothing and the handler returns.
                        if (alternateVisEvent.positionInList < presenter?.currentDomain?.answerList?.size!!) {
                            answerAdapter?.onVisualizationTypeChange(alternateVisEvent.selectedVis!!,alternateVisEvent.positionInList)
                            val domain = presenter?.currentDomain?.answerList!![alternateVisEvent.positionInList]
                            domain.selectedVisualization = alternateVisEvent.selectedVis
                            try {
                                // When the pick equals the preferred type, its JSON is stored and
                                // the suggested types are not scanned.
                                if (domain.response.visualisation?.preferredType?.type!!.equals(
                                        alternateVisEvent.selectedVis, ignoreCase = true
                                    )
                                ) {
                                    domain.visualizationJson =
                                        Utility.createObjectMapper().writeValueAsString(domain.response.visualisation?.preferredType)
                                    return
                                } else {
                                    // Each suggested type that matches the pick ignoring case
                                    // writes its JSON, so with several matches the last one is
                                    // kept.
                                    for (suggestedTypes in domain.response.visualisation?.suggestedTypes!!) {
                                        if (suggestedTypes.type!!.equals(alternateVisEvent.selectedVis, ignoreCase = true)) {
                                            try {
                                                domain.visualizationJson =Utility.createObjectMapper().writeValueAsString(suggestedTypes)
                                            } catch (e: JsonProcessingException) {
                                                e.printStackTrace()
                                            }
                                        }
                                    }
                                }
                            } catch (e: JsonProcessingException) {
                                e.printStackTrace()
                            }
                        }
                        return
                    }
                    return
                }
                return
            }
            // The state saved from the previous widget is dropped before the type changes, and the
            // icon row is rebuilt so the new pick is shown in ink.
            presenter?.currentDomain?.visualizationStateData = null
            presenter?.currentDomain?.selectedVisualization = alternateVisEvent.selectedVis
            showVisualizations(presenter?.currentDomain!!, alternateVisEvent.positionInList)
            if (presenter?.currentDomain != null) {
                // The latest answer from a period change takes priority over the first response
                // when both exist.
                val latestAnswer =if (presenter?.currentDomain?.latestAnswer!=null){
                    presenter?.currentDomain?.latestAnswer?.answer
                }else{
                    presenter?.currentDomain?.response
                }
                try {
                    if (latestAnswer?.visualisation?.preferredType?.type?.equals(
                            alternateVisEvent.selectedVis,
                            ignoreCase = true
                        ) == true
                    ) {
                        presenter?.currentDomain?.visualizationJson =
                            Utility.createObjectMapper().writeValueAsString(latestAnswer.visualisation?.preferredType)
                        // A height of 0.0 makes setContainerHeight use wrap content.
                        renderVisualization(
                            latestAnswer.visualisation?.preferredType?.type,
                            presenter?.currentDomain!!, 0.0, latestAnswer.visualisation?.preferredType!!
                        )
                    } else {
                        latestAnswer?.visualisation?.suggestedTypes?.let {
                            for (suggestedTypes in it) {
                                val type = suggestedTypes.type!!
                                if (type.equals(alternateVisEvent.selectedVis, ignoreCase = true)) {
                                    // Renders once for each suggested type that matches; each
                                    // render clears the chart first, so only the last match stays.
                                    renderVisualization(type, presenter?.currentDomain!!, 0.0, suggestedTypes)
                                }
                            }
                        }
                    }
                } catch (e: JsonProcessingException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The delayed transition on the explore view's own root animates its change to visible.
     */
    override fun showExploreView() {
        val root: ViewGroup = binding.exploreContainer.binding.exploreView
        TransitionManager.beginDelayedTransition(root,null)
        binding.exploreContainer.binding.exploreView.visibility = View.VISIBLE
    }

    /**
     * Both checks are independent. A source equal to sourceTag sends the serialized event to the
     * rendered WebView's updateWidget function; a source containing "EXPLORE" is passed to every
     * carousel, drop-down and grid card in the explore view. A source can satisfy both checks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeMultiMeasureOption(multiMeasureTrendEvent: MultiMeasureTrendEvent) {
        if (multiMeasureTrendEvent.source.equals(sourceTag, true)) {
            if (contentView is WebView) {
                (contentView as WebView).loadUrl(
                        StringBuilder("javascript:updateWidget(").append(Utility.createObjectMapper().writeValueAsString(multiMeasureTrendEvent)).append(")").toString())
            }
        }
        if (multiMeasureTrendEvent.source.contains("EXPLORE")){
            binding.exploreContainer.binding.exploreView.children.filter { it is ExploreCarousalViewNew }.forEach { (it as ExploreCarousalViewNew).multiMeasureTrendCallback(multiMeasureTrendEvent) }
            binding.exploreContainer.binding.exploreView.children.filter { it is ExploreDropDownView }.forEach { (it as ExploreDropDownView).multiMeasureTrendCallback(multiMeasureTrendEvent) }
            binding.exploreContainer.binding.exploreView.children.filter { it is ExploreCardGridView }.forEach { (it as ExploreCardGridView).multiMeasureTrendCallback(multiMeasureTrendEvent) }
        }
    }

    /**
     * Compares with the SOURCE_TAG constant, not sourceTag, so this handler does not react in
     * diagnostic mode. The explore view becomes INVISIBLE, so it keeps its space, while the loader
     * runs and the presenter requests the next explore group.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun checkForLatestPeriodQuestionGroup(exploreCheckForLatestPeriodEvent: ExploreCheckForLatestPeriodEvent) {
        if (exploreCheckForLatestPeriodEvent.source.equals(SOURCE_TAG) && exploreCheckForLatestPeriodEvent.groupResponseVO != null) {
            binding.scrollView?.setScrollingEnabled(true)
            binding.exploreContainer.binding.exploreView.visibility=View.INVISIBLE
            showLoading()
            presenter?.nextExploreRequestCall(exploreCheckForLatestPeriodEvent.groupResponseVO!!)
        }
    }

    /**
     * Skipped when the fragment is not visible. Otherwise the explore container is shown and
     * receives the display width in pixels and setLoading as its loading callback.
     */
    override fun updateExploreUI(groupResponseVO: GroupResponseVO?, isLastInGroup: Boolean, type: String?, isSendAllEnabled: Boolean, isAddAllFirst: Boolean) {
        if (isVisible.not()){ return }
        binding.exploreContainer.visibility = View.VISIBLE
        groupResponseVO?.let { groupResponse ->
            val displayMetrics = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
            val displayWidth: Int = displayMetrics.widthPixels
            binding.exploreContainer.updateExploreOutput(
                    groupResponse, isLastInGroup, type, isSendAllEnabled, isAddAllFirst, SOURCE_TAG, interactionListener as Any,displayWidth) { setLoading(it) }
        }
    }

    /**
     * Custom intervals are not offered here; the global callback shows the "interval not
     * available" message.
     */
    override fun onCustomIntervalRequested() {
        globalCallback?.showIntervalNotAvailable(AskApplication.getAppContext().getString(R.string.ASK_CARD_INTERVAL_NOT_AVAILABLE_TITLE))
    }


    /**
     * Runs when the chart asks to sort a large table. It opens a warning that states how many
     * values are shown and how many exist, and sorts only if the user continues. Example: 200
     * result entries and a resultMetadata length of 5000 give the arguments "200" and "5000".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dataTooLargeSortConfirmationChartCallback(event: DataTooLargeSortChartClickEvent) {
        if (event.source == sourceTag) {
            // Only a WebView widget can sort, so nothing happens for other chart views.
            if (contentView != null && contentView is WebView) {
                // Ask for confirmation before sorting the table
                var totalMetricsDisplayed = 0
                var totalValuesInMetric = 0
                val response = presenter?.currentDomain?.latestAnswer?.answer
                    ?: presenter?.currentDomain?.response
                response?.let {
                    totalValuesInMetric = response.resultMetadata?.length ?: 0
                    totalMetricsDisplayed = response.result?.size ?: 0
                }
                // The continue action reads contentView when it is clicked, so the sort goes to
                // whichever WebView is rendered at that moment; cancel does nothing.
                val dialog = WarningDialog({
                    val prefix = "javascript:sortTableByColumn("
                    val sb = StringBuilder(prefix)
                    val sortData = event.data
                    val url = sb.append(sortData).append(')').toString()
                    val view = contentView
                    (view as WebView).loadUrl(url)
                }, {})
                val bundle = Bundle()
                bundle.putString("title", this.getString(R.string.TABLE_WIDGET_SORT_COLUMN_ALERT_TITLE))
                val displayedCount = totalMetricsDisplayed.toString()
                val totalCount = totalValuesInMetric.toString()
                bundle.putString("message", this.getString(R.string.TABLE_WIDGET_SORT_COLUMN_ALERT_MESSAGE, displayedCount, totalCount))
                bundle.putString("positive_button", this.getString(R.string.GENERAL_CONTINUE_CTA))
                bundle.putString("negative_button", this.getString(R.string.ALERT_BTN_CANCEL))
                dialog.arguments = bundle
                // Shown only while attached to an activity. The tag includes the event source, so
                // sort warnings from different screens have different tags.
                if (activity != null) {
                    val manager: FragmentManager = requireActivity().supportFragmentManager
                    val tag = "SORT_WARNING" + "_" + event.source
                    dialog.showDialogSafely(manager, tag)
                }
            }
        }
    }


    /**
     * Toggles the explore shimmer for both the ask and the diagnostic source tags; hiding the
     * shimmer also stops the main loader and reveals the explore view, and both directions turn
     * scrolling back on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dismissExploreDialog(event: ExploreToggleProgressBarEvent) {
        if (event.show) {
            if(event.source == "SHOW_MORE_ASK_FRAGMENT" || event.source == "SHOW_MORE_EXP_DIAGNOSTIC_FRAGMENT"){
                binding.scrollView?.setScrollingEnabled(true)
                binding.exploreContainer.binding.exploreShimmerContainer.visibility = View.VISIBLE
            }

        } else {
            if (event.source == "SHOW_MORE_ASK_FRAGMENT" || event.source == "SHOW_MORE_EXP_DIAGNOSTIC_FRAGMENT") {
                binding.scrollView?.setScrollingEnabled(true)
                binding.exploreContainer.binding.exploreShimmerContainer.visibility = View.GONE
                hideLoading();
                showExploreView();

            }
        }

    }

    /**
     * Shows the share panel with the waiting text, turns the latest answer (or the first response
     * when there is none) into a Jackson tree on an IO thread, then hides the panels on the main
     * thread and continues with onShareClicked from "Ask". When isRefreshed is true, the current
     * pill answer is redrawn before sharing; a failure shows a toast.
     */
    override fun showShareProgress(
        currentDomain: PillsDomain?,
        isRefreshed: Boolean
    ) {
        binding.sharePanel.visibility = View.VISIBLE
        binding.loadingView.text = getString(R.string.share_wait_message)
        binding.loadingPanel.visibility = View.VISIBLE
        Observable.create(object :
            ObservableOnSubscribe<JsonNode?> {
            @Throws(Exception::class)
            override fun subscribe(e: ObservableEmitter<JsonNode?>) {
                // The latest answer is used only when both latestAnswer and its answer are set.
                if (presenter!!.currentDomain!!.latestAnswer != null && presenter!!.currentDomain!!.latestAnswer?.answer != null) {
                    e.onNext(ObjectMapper().valueToTree(presenter!!.currentDomain!!.latestAnswer?.answer))
                } else {
                    e.onNext(ObjectMapper().valueToTree(presenter!!.currentDomain!!.response))
                }
                e.onComplete()
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(object : Consumer<JsonNode?> {
                @Throws(Exception::class)
                override fun accept(model: JsonNode?) {
                    binding.loadingPanel.visibility = View.GONE
                    binding.sharePanel.visibility = View.GONE
                    if(isRefreshed){
                        presenter?.let {
                            it.view.showPillAnswer(
                                it.currentDomain, it.pillDomains.size
                            )
                        }
                    }
                    onShareClicked(presenter?.currentDomain, true, "Ask", 1)
                }
            }, object : Consumer<Throwable?> {
                @Throws(Exception::class)
                override fun accept(throwable: Throwable?) {
                    Toast.makeText(
                        activity,
                        getString(R.string.share_wait_message_share_faliure),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }, object : Action {
                override fun run() {}
            })
    }


    /**
     * Returns true when the back press was handled here. If the sliding deck is open, back only
     * closes it. Otherwise pending requests are cancelled and the stack is cut back. Example: size
     * 3 and selectedIndex 2 keep entries 0..1, set selectedIndex to 1 and label the status with
     * entry 0's selectedPill. Example: size 1 and index 0 remove the only entry and return false,
     * so the host can leave. With no presenter it returns false; with an empty stack it returns
     * true.
     */
    fun handleBackPress(): Boolean {

        if(binding.slidingDeck != null && binding.slidingDeck.visibility == View.VISIBLE){
            hideLoadingViews()
            return true
        }
        else {
            disposable?.dispose()
            presenter?.let {
                if (it.pillDomains.size > 0) {
                    // Trim the pill stack back from the selected index
                    if (it.selectedIndex <= it.pillDomains.size - 1 && it.selectedIndex > 0) {
                        it.pillDomains =
                            it.pillDomains.subList(0, it.selectedIndex)
                    } else if (it.selectedIndex < it.pillDomains.size) {
                        it.pillDomains.removeAt(it.selectedIndex)
                    }

                    if(it.pillDomains.size == 0){
                        return false
                    }
                    else{
                        // Cancel any pending pill request
                        it.pillsViewModel?.disposeRequest()
                        // right now we need to show the last domain that we have created
                        it.selectedIndex = it.pillDomains.size - 1
                        // The last remaining entry becomes current and is redrawn with the new
                        // stack size.
                        it.currentDomain = it.pillDomains[it.selectedIndex]
                        it.view.showPillAnswer(
                            it.currentDomain, it.pillDomains.size
                        )
                        // With more than one entry left, the status shows the pill that was chosen
                        // on the entry before the last.
                        if(it.pillDomains.size>1){
                            it.view.onStatusChanged(true, it.pillDomains[it.pillDomains.size -2].selectedPill);
                        }
                        else{
                            it.view.onPillsUpdated()
                        }
                    }
                }
            } ?: return false

            return true
        }
    }

    /**
     * Resets the view first (loader on, explore cleared), then searches on the IO dispatcher of
     * the view's lifecycle scope, so the search is cancelled with the view. Only the first result
     * is used. "Time Period Specified" is "TRUE" only when the title has a period and
     * isIntendedPeriod is not true. Example: a period with isIntendedPeriod false or null gives
     * "TRUE"; isIntendedPeriod true, or no period at all, gives "FALSE".
     */
    override fun searchCuratedAnalysis(
        attribute: Attribute,
        from: String,
        query: Query?
    ) {
        resetView()
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val curatedList = getViewModel().searchCuratedAnalysis(attribute, query, null, null, null)
            if(curatedList!=null && curatedList.size > 0){
                val questionTypeStr = curatedList[0].type?.toString() ?: ""
                val timePeriodSpecifiedStr = when(curatedList[0].displayTitle?.period != null) {
                    true -> when(curatedList[0].displayTitle?.isIntendedPeriod == true){
                        true -> "FALSE"
                        else -> "TRUE"

                        }
                    else -> "FALSE"
                }

                AnalyticsHelper.trackEvent("Curated Analysis", AnalyticsHelper.pairsToJson(
                    "From" to from, "Type" to questionTypeStr,
                    "Time Period Specified" to timePeriodSpecifiedStr))
                withContext(Dispatchers.Main) {
                    // Without a presenter or current answer the result is dropped on the main
                    // thread.
                    val domain = presenter?.currentDomain ?: return@withContext
                    domain.curatedAnalysis = curatedList[0]
                    // the answer may be drawn before the search replies: draw the panel now (else updateUi draws it)
                    if (domain.response != null && curatedList[0].request?.answerTemplates != null) {
                        updateCuratedAnalysisOutput(curatedList[0], false)
                        getViewModel().updateCuratedAnalysis(curatedList[0])
                    }
                }
            }

        }
    }

    /**
     * Acts only when nothing is selected yet. The preferred type wins if the widget supports it;
     * otherwise the first supported suggested type is used. Example: preferred "X" is unsupported
     * and the suggestions are [A unsupported, B supported], so B is selected.
     */
    fun updateSelectedVisualization() {
        presenter?.let {
            it.currentDomain?.let {curDomain ->
                try{
                    val answerResp = if (curDomain.latestAnswer != null) curDomain.latestAnswer?.answer else curDomain.response
                    if(curDomain.selectedVisualization == null){
                        val tempList = mutableListOf<String>()
                        answerResp?.let {
                            it.visualisation?.suggestedTypes?.forEach { viz ->
                                if(WidgetUtil.isSupportedType(viz.type!!)){
                                    tempList.add(viz.type!!)
                                }
                            }
                        }
                        // Prefer the preferred type when the widget supports it
                        val preferredVisualization = answerResp?.visualisation?.preferredType?.type!!
                        if(WidgetUtil.isSupportedType(preferredVisualization)){
                            curDomain.selectedVisualization = preferredVisualization
                        }
                        else{
                            curDomain.selectedVisualization = tempList[0]
                        }
                    }
                }
                catch (e: JsonProcessingException){
                    e.printStackTrace()
                }
            }

        }

    }

    /**
     * Empties both explore containers, stops the loader, shows the error panel in place of the
     * card and tells the host that there is no content.
     */
    override fun showErrorState(errorMessage: String) {
        binding.exploreContainer.binding.exploreShimmerContainer.removeAllViews()
        binding.exploreContainer.binding.exploreView.removeAllViews()
        this.hideLoading()
        binding.errorState.root.visibility = View.VISIBLE
        binding.cardRoot?.visibility = View.GONE
        interactionListener?.onContentStateChanged(false)
    }

    /**
     * PillsUtils groups the extra pills. The benchmark button shows only when "BENCHMARK_ACROSS"
     * has entries and the segment button only when "BY_PILL" has entries; both click listeners get
     * the whole group map, with index 0 for benchmark and 1 for segment. updateUi passes its
     * position as sumPillValue.
     */
    fun setupPillButtons(pillDomain: PillsDomain, sumPillValue: Int) {
        val groupedPills = PillsUtils.groupPills(pillDomain.moreMapOfPills, sumPillValue)
        if (groupedPills.containsKey("BENCHMARK_ACROSS")) {
            if (groupedPills["BENCHMARK_ACROSS"]?.size == 0) {
                binding.benchmarkButton.visibility = View.GONE
            } else {
                binding.benchmarkButton.visibility = View.VISIBLE
                binding.benchmarkButton.setOnClickListener(BreakdownClickListener(this, groupedPills, 0))
            }
        } else {
            binding.benchmarkButton.visibility = View.GONE
        }
        if (groupedPills.containsKey("BY_PILL")) {
            if (groupedPills["BY_PILL"]?.size == 0) {
                binding.segmentButton.visibility = View.GONE
            } else {
                binding.segmentButton.visibility = View.VISIBLE
                binding.segmentButton.setOnClickListener(BreakdownClickListener(this, groupedPills, 1))
            }
        } else {
            binding.segmentButton.visibility = View.GONE
        }
    }


    override fun onPillsUpdated() {
        if (!isVisible) {
            return
        }
    }

    /**
     * Reading value creates the view model on first use, scoped to this fragment.
     */
    fun getViewModel(): DetailScreenViewModel {
        return viewModelLazy.value
    }

    /**
     * Opens the detail screen for a pill through the host's answer-option listener, labelled with
     * the view-detail text; when the host lacks that listener nothing happens.
     */
    override fun openPillDetail(pillsDomain: PillsDomain) {
        answerOptionClickListener?.onAnswerOptionClicked(
            sourceTag,
            pillsDomain,
            getString(R.string.NUDGE_DETAIL_SCREEN_CTA_VIEW_DETAIL),
            null,
            null,
            "",
            null
        )
    }

    /**
     * Sticky, so an event posted before onResume registers the fragment is still delivered. It is
     * removed once handled so that the next resume does not replay it, and is then passed to the
     * presenter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getOriginalAnswer(askDiscoverEvent: AskDiscoverEvent) {
        if (askDiscoverEvent.source.equals(sourceTag, ignoreCase = true)) {
            EventBus.getDefault().removeStickyEvent(askDiscoverEvent)
            presenter?.onAskDiscoverEvent(askDiscoverEvent)
        }
    }

    /**
     * BACKGROUND mode runs this off the main thread when the event is posted from it, so the
     * handler only stores the widget's state on the current answer and touches no views.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun getVisualizationStateForAddToTrack(getVisualizationStateEvent: GetVisualizationStateEvent) {
        if (getVisualizationStateEvent.source.equals(sourceTag, ignoreCase = true)) {
            val currentDomain = presenter?.currentDomain
                currentDomain?.setVisualizationStateData(getVisualizationStateEvent.data)
        }
    }

    override fun onStatusChanged(isLoading: Boolean, message: String?) {
        if (!isVisible) {
            return
        }
    }

    /**
     * Same selection-mode guard as onIntervalSelected; otherwise the periodicity picker opens for
     * this card, tagged with sourceTag.
     */
    override fun onFrequencySelected(
        cardId: String,
        periodicityPillList: MutableList<String>,
        selectedItem: String,
        frequencyPosition: Int
    ) {
        if (binding.bulkAddToTrackMessageContainer.root.visibility == View.VISIBLE) {
            return
        }
        globalCallback?.openPeriodicitySelection(cardId, periodicityPillList, selectedItem, frequencyPosition, sourceTag)
    }

    /**
     * Shows the analysis panel with the explore button enabled only when removeViews is true; the
     * button's listener carries the query. A snackbar appears only when shouldUpdateSnack is true,
     * with an empty message if there is no context. updateUi calls this with false and false, so
     * the button is disabled and there is no snackbar.
     */
    override fun showQueryError(removeViews: Boolean, query: Query, shouldUpdateSnack: Boolean) {
        if (!isVisible) {
            return
        }
        binding.analysisPanel.root.visibility = View.VISIBLE
        binding.analysisPanel.exploreButton.isEnabled = removeViews
        binding.analysisPanel.exploreButton?.setOnClickListener(
            MultiActionClickListener(
                this@ShowMoreAskFragment,
                query
            )
        )
        if (!shouldUpdateSnack) {
            return
        }
        interactionListener?.showSnackbar(
            context?.getString(R.string.EXPLORE_SCREEN_SNACK_COULDNT_LOAD_EXPlORE) ?: ""
        )
    }

    override fun onFollowPermissionChanged(
        followPermission: FollowPermission,
        query: Query,
        title: String?,
        successMsg: String?
    ) {
        followPermission.ordinal
    }

    /**
     * Leaves bulk selection mode through the static flag on BaseJavascriptCallback, which every
     * JavaScript bridge sees, then slides both panels out. They become GONE only when their
     * animations end, so they stay visible while sliding.
     */
    fun hidePillsViews() {
        BaseJavascriptCallback.isBulkToAddSelectionModeEnabled = false
        val animCollapse = AnimationUtils.loadAnimation(AskApplication.appContext, R.anim.slide_bottom_out)
        binding.addToTrackActionPanel.root.startAnimation(animCollapse)
        animCollapse.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                binding.addToTrackActionPanel.root.visibility = View.GONE
            }
        })
        val animCollapseMessage = AnimationUtils.loadAnimation(AskApplication.appContext, R.anim.slide_top_out)
        binding.bulkAddToTrackMessageContainer.root.startAnimation(animCollapseMessage)
        animCollapseMessage.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                binding.bulkAddToTrackMessageContainer.root.visibility = View.GONE
            }
        })
    }

    /**
     * Answers marked data-too-large are skipped. The eligibility check runs in a new
     * CoroutineScope on the main dispatcher, not in the view's lifecycle scope.
     */
    fun isQueryEligibleForAutoAnalysis(dIData: PillsDomain) {
        if (dIData.isDataTooLarge) {
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            QueryEligibleForAutoAnalysis.qualifyForAutoAnalysis(dIData, this@ShowMoreAskFragment)
        }
    }

    /**
     * Disposes any earlier request, then asks the service for more pills for this answer and
     * query. retry(3) allows up to four attempts in all before the error reaches the empty error
     * handler; results go to MorePillsConsumer with the position.
     */
    private fun loadMorePills(domain: AnswerDomain, position: Int) {
        val retrofit = Utility.createRetrofit()
        if (null != disposable) {
            disposable?.dispose()
        }
        disposable = retrofit.create(IAskService::class.java)
            .getMorePills(MorePillsRequest(domain.response, domain.query))
            .subscribeOn(Schedulers.io())
            .retry(3L)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MorePillsConsumer(domain, this, position), { }, { })
    }

    /**
     * Closes the blurred overlay and the sliding deck; handleBackPress calls this when the deck is
     * open.
     */
    fun hideLoadingViews() {
        binding.blurView.visibility = View.GONE
        binding.slidingDeck.visibility = View.GONE
    }

    /**
     * Sticky and removed once handled. A follow-up query is wrapped in a blank PillsDomain with
     * index -1 and sent like an ask-discover event; otherwise a pill is selected only when both
     * the pills domain and the attribute are present, and any other event is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun loadExploreForDiagnostics(diagnosticsExploreEvent: DiagnosticsExploreEvent) {
        if (!diagnosticsExploreEvent.source.equals(sourceTag, ignoreCase = true)) {
            return;
        }
        EventBus.getDefault().removeStickyEvent(diagnosticsExploreEvent)
        if (diagnosticsExploreEvent.followUpQuery != null) {
            presenter?.let { presenter ->
                val pillsQuery = diagnosticsExploreEvent.followUpQuery
                val data = PillsDomain("", "", -1)
                data.setPillsQuery(pillsQuery)
                val pillsEvent = AskDiscoverEvent(pillsDomain = data)
                presenter.onAskDiscoverEvent(pillsEvent)
            }
        } else if (diagnosticsExploreEvent.pillsDomain != null && diagnosticsExploreEvent.attribute != null) {
            presenter?.onPillSelected(
                diagnosticsExploreEvent.pillsDomain,
                diagnosticsExploreEvent.attribute,
                diagnosticsExploreEvent.analyticsConstants
            )

        }
    }

    /**
     * Shows one row per answer in a vertical list whose nested scrolling is off, so the outer
     * scroll view moves it. The adapter gets a copy of answerList, and the loader stops only when
     * that list is non-empty; with no answers the list is visible but has no adapter.
     */
    override fun showAnswerList(domain: PillsDomain?) {
        binding.multiAnswer.visibility = View.VISIBLE
        val llm = LinearLayoutManager(context)
        llm.orientation = LinearLayoutManager.VERTICAL
        binding.multiAnswer.layoutManager = llm
        binding.multiAnswer.isNestedScrollingEnabled = false
        if (domain?.answerList != null && domain.answerList!!.size > 0) {
            val answers: MutableList<AnswerDomain> = mutableListOf()
            for (answer_domain in domain.answerList!!) {
                answers.add(answer_domain)
            }
            answerAdapter = ShowMoreAnswerAdapterNew(answers, null, globalCallback)
            binding.multiAnswer.adapter = answerAdapter
            answerAdapter?.notifyDataSetChanged()
            hideLoading()
        }
    }

    /**
     * The analytics event is sent even when the query is null; only then does the method return
     * without requesting the latest answer.
     */
    fun onExploreClicked(query: Query?) {
        AnalyticsHelper.trackEvent(
            "Explore",
            AnalyticsHelper.pairsToJson(Pair("From", "Answer"))
        )
        presenter?.requestLatestAnswer(query ?: return)
    }

    /**
     * Only stops the loader; onDrillDown calls it before it swaps in the drilled-down answer.
     */
    override fun onRetry() {
        hideLoading()
    }

    /**
     * Builds the list of types the widget supports: the preferred type first, then the supported
     * suggested types in order. Example: preferred BAR, suggested [TABLE, X] with X unsupported,
     * gives [BAR, TABLE]. The icon row is drawn only when the data is not too large, but the
     * alternate visualization panel always receives the list.
     */
    private fun showVisualizations(item: PillsDomain, position: Int) {
        val visualizations: MutableList<String?> = ArrayList()
        val answerResult = item.latestAnswer
        val answer: Response? = if (answerResult != null) answerResult.answer else item.response
        if (WidgetUtil.isSupportedType(answer?.visualisation?.preferredType?.type!!)) {
            visualizations.add(answer?.visualisation?.preferredType?.type)
        }
        if (answer?.visualisation?.suggestedTypes != null && answer.visualisation?.suggestedTypes!!.isNotEmpty()) {
            answer.visualisation?.suggestedTypes?.let {
                var filteredData: MutableList<PreferredType> = it.filter { item -> WidgetUtil.isSupportedType(item.type!!) } as MutableList<PreferredType>
                filteredData.map { visualizations.add(it.type) }
            }
        }
        // Answers marked too large get no icon row and no table settings link.
        if (!item.isDataTooLarge!!) {
            binding.visualisationLayout.visibility = View.VISIBLE
            binding.visualisationLayout.removeAllViews()
            for ((index, visualizationType) in visualizations.withIndex()) {
                val imageView = ImageView(context)
                visualizationType?.let { binding.alternateVisualizationPanel.setVisualizationImage(imageView, it) }
                val ip = ViewGroup.LayoutParams.WRAP_CONTENT
                val p = LinearLayout.LayoutParams(ip, ip)
                p.setMargins(16, 16, 16, 8)
                imageView.layoutParams = p
                imageView.setPadding(8, 8, 8, 8)
                binding.visualisationLayout.addView(imageView)
                // Every icon is grey first; the selected one is tinted ink below.
                context?.let { imageView.setColorFilter(it.resources.getColor(R.color.gray_400), PorterDuff.Mode.SRC_IN) }
                // A "|" separator follows every icon but the last. Example: three icons get two
                // separators.
                if (index + 1 != visualizations.size) {
                    val separatorChar = TextView(context)
                    separatorChar.text = "|"
                    separatorChar.layoutParams = p
                    binding.visualisationLayout.addView(separatorChar)
                }
                // The selected type is matched ignoring case.
                if (visualizations[index].equals(item.selectedVisualization, ignoreCase = true)) {
                    context?.let { imageView.setColorFilter(it.resources.getColor(R.color.ink), PorterDuff.Mode.SRC_IN) }
                }
                // Each icon's listener gets the whole list, its index, the previous selection and
                // the answer position, so a tap can change the selection.
                imageView.setOnClickListener(
                    VisualizationOptionClickListener(
                        item,
                        visualizations,
                        index,
                        this,
                        item.selectedVisualization,
                        position,
                        imageView
                    )
                )
            }
            // A selected table adds a settings link with an arrow; code 7 of
            // ShowMoreAskClickListener handles its click.
            if(item.selectedVisualization.equals("TABLE", true)){
                val visualisationSetting = binding.visualisationLayout
                val textVisualisationSettings = TextView(context)
                textVisualisationSettings.text =resources.getString(R.string.VIZ_SETTINGS_CTA)
                textVisualisationSettings.setTextAppearance(context,R.style.PeriodDisplayTitleTextStyle)
                val ip = ViewGroup.LayoutParams.WRAP_CONTENT
                val p = LinearLayout.LayoutParams(ip, ip)
                p.setMargins(16, 16, 16, 8)
                textVisualisationSettings.layoutParams = p
                textVisualisationSettings.setPadding(8, 8, 8, 8)
                textVisualisationSettings.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(AskApplication.appContext, R.drawable.ic_arrow_right_grey),null)
                textVisualisationSettings.compoundDrawablePadding = Utility.dpToPxFromSystem(8)
                visualisationSetting.addView(textVisualisationSettings)
                textVisualisationSettings.setOnClickListener(ShowMoreAskClickListener(this, 7))
            }
        }
        binding.alternateVisualizationPanel.showVisualization(visualizations, item.selectedVisualization)
    }




    // Renders the widget for the given view type into the chart container.
    fun renderVisualization(
        viewType: String?,
        answerDomain: AnswerDomain,
        dimensions: Double,
        visualization: PreferredType
    ) {
        // The container is emptied and sized to dimensions (a fixed height when positive, wrap
        // content otherwise), then set back to wrap content by the setContainerHeight(0.0) after
        // the widget is added.
        binding.chart.removeAllViews()

        setContainerHeight(dimensions)
        // The chosen type's JSON is stored on the answer before WidgetUtil receives the answer.
        val trackViz = Utility.createObjectMapper().writeValueAsString(visualization)
        answerDomain.setVisualizationJson(trackViz)
        try {
            answerDomain.setSummaryView(false)
            contentView = WidgetUtil(
                viewType!!,
                answerDomain,
                binding.chart.context,
                0.0,
                false,
                true
            ).render()
            binding.chart.addView(contentView)
            // A TextView result, such as a KPI number, gets the KPI text style.
            if (contentView is TextView) {
                (contentView as TextView).setTextAppearance(AskApplication.appContext, R.style.m_kpi_number_02)
            }
            setContainerHeight(0.0)
            val type = viewType.uppercase(Locale.getDefault())
            // The type is compared in upper case, so "bar" matches "BAR". For the seven listed
            // types the widget is cast to WebView and gets a BaseJavascriptCallback carrying the
            // query, sourceTag and the latest answer's query; other types get no bridge. A widget
            // that is not a WebView makes the cast throw, and the catch below handles it.
            when (type) {
                "BAR" -> (contentView as WebView).addJavascriptInterface(
                    BaseJavascriptCallback(
                        answerDomain.query, sourceTag,
                        answerDomain.latestAnswer?.query
                    ), "cuddleV2"
                )
                "TABLE" -> (contentView as WebView).addJavascriptInterface(
                    BaseJavascriptCallback(
                        answerDomain.query, sourceTag,
                        answerDomain.latestAnswer?.query
                    ), "cuddleV2"
                )
                "MULTI_MEASURE_TREND" -> (contentView as WebView).addJavascriptInterface(
                    BaseJavascriptCallback(
                        answerDomain.query, sourceTag,
                        answerDomain.latestAnswer?.query
                    ), "cuddleV2"
                )
                "TREND" -> (contentView as WebView).addJavascriptInterface(
                    BaseJavascriptCallback(
                        answerDomain.query, sourceTag,
                        answerDomain.latestAnswer?.query
                    ), "cuddleV2"
                )
                "COLUMN" -> (contentView as WebView).addJavascriptInterface(
                    BaseJavascriptCallback(
                        answerDomain.query, sourceTag,
                        answerDomain.latestAnswer?.query
                    ), "cuddleV2"
                )
                "TARGETED_AGAINST_TREND" -> (contentView as WebView).addJavascriptInterface(
                    BaseJavascriptCallback(
                        answerDomain.query, sourceTag,
                        answerDomain.latestAnswer?.query
                    ), "cuddleV2"
                )
                "TARGETED_AGAINST_BAR" -> (contentView as WebView).addJavascriptInterface(
                    BaseJavascriptCallback(
                        answerDomain.query, sourceTag,
                        answerDomain.latestAnswer?.query
                    ), "cuddleV2"
                )
            }
            // Tables and lists get no side margins; an exact "TABLE" gets no bottom margin and any
            // other table or list gets 8dp; their top margin is left as it was. Other charts get
            // 16dp on top and on both sides and 8dp at the bottom.
            if (viewType.contains("TABLE", true) || viewType.contains("LIST", true)) {
                (binding.chart.layoutParams as RelativeLayout.LayoutParams).leftMargin = 0
                (binding.chart.layoutParams as RelativeLayout.LayoutParams).rightMargin = 0
                (binding.chart.layoutParams as RelativeLayout.LayoutParams).marginStart = 0
                (binding.chart.layoutParams as RelativeLayout.LayoutParams).marginEnd = 0
                if (viewType == "TABLE") (binding.chart.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
                    0 else (binding.chart.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
                    Utility.dpToPxFromSystem(8)
            } else {
                (binding.chart.layoutParams as RelativeLayout.LayoutParams).topMargin = Utility.dpToPxFromSystem(16)
                (binding.chart.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
                    Utility.dpToPxFromSystem(8)
                (binding.chart.layoutParams as RelativeLayout.LayoutParams).leftMargin = Utility.dpToPxFromSystem(16)
                (binding.chart.layoutParams as RelativeLayout.LayoutParams).rightMargin = Utility.dpToPxFromSystem(16)
                (binding.chart.layoutParams as RelativeLayout.LayoutParams).marginStart = Utility.dpToPxFromSystem(16)
                (binding.chart.layoutParams as RelativeLayout.LayoutParams).marginEnd = Utility.dpToPxFromSystem(16)
            }
            binding.chart.requestLayout()
            binding.chart.visibility = View.VISIBLE
            // The touch listener knows the rendered type.
            contentView?.setOnTouchListener(ShowMoreTouchListener(this, viewType))
            // The host is told that a visualization is showing only for types the widget supports.
            if (WidgetUtil.isSupportedType(viewType)) {
                interactionListener?.onVisualisationSelected()
            }
            binding.chart.requestLayout()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        interactionListener?.onRefreshAnswerView(sourceTag)
    }

    /**
     * Order matters: sourceTag must be set before any event can arrive, and the redraw below needs
     * binding, which onCreateView inflated.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        interactionListener?.hideKeyboard()

        val displaymetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displaymetrics)
        answerPosition = displaymetrics.widthPixels

        // The opening screen passes its name under "From"
        val fragmentArguments = arguments
        // No "From" argument, or "ASK_FRAGMENT", selects ask mode; any other value selects the
        // diagnostic tag, and the host is told which one.
        if (fragmentArguments?.getString("From") != null) {
            if (fragmentArguments.getString("From").equals("ASK_FRAGMENT")) {
                sourceTag = "SHOW_MORE_ASK_FRAGMENT"
                interactionListener?.setFromTag("ASK_FRAGMENT", false)
            } else {
                sourceTag = "SHOW_MORE_EXP_DIAGNOSTIC_FRAGMENT"
                interactionListener?.setFromTag("SHOW_MORE_EXP_DIAGNOSTIC_FRAGMENT", false)
            }
        } else {
            sourceTag = "SHOW_MORE_ASK_FRAGMENT"
            interactionListener?.setFromTag("ASK_FRAGMENT", false)
        }
        val showMorePresenter = presenter
        // When the presenter already holds a stack, for example when the view is rebuilt, the
        // current answer is redrawn at once with position selectedIndex + 1.
        if (showMorePresenter != null && showMorePresenter.pillDomains.isNotEmpty()) {
            showMorePresenter.currentDomain?.let {
                showMorePresenter.view.updateUi(
                    it,
                    showMorePresenter.selectedIndex + 1
                )
            }
        }
        // ShowMoreAskClickListener's code picks the action: 1 blur overlay, 2 back to top, 3 more
        // options, 4 curated-analysis button, 5 and 6 the bulk panel's next and cancel, and 7
        // table settings (set in showVisualizations).
        binding.blurView.setOnClickListener(ShowMoreAskClickListener(this, 1))
        layoutListener = GlobalLayoutHandler(this)
        binding.cardRoot.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

        binding.backToTop.setOnClickListener(ShowMoreAskClickListener(this, 2))
        binding.backToTop.hide()
        binding.scrollView.setOnScrollChangeListener(ScrollChangeListener(this, 1))
        binding.showMoreOptions.setOnClickListener(ShowMoreAskClickListener(this, 3))
        // Warning and interactive colors come from the app's theme tokens.
        setThemeToApp {
            binding.periodCrossOverPanel.setBackgroundColor(
                Utility.parseColorString(AskApplication.getTokens().supportWarningBorder)
            )
            binding.periodCrossOverMessage.setTextColor(
                Utility.parseColorString(AskApplication.getTokens().supportWarningText)
            )
            binding.periodCrossOverMessageTwo.setTextColor(
                Utility.parseColorString(AskApplication.getTokens().supportWarningText)
            )

            binding.backToTop.backgroundTintList = ColorStateList.valueOf(
                Utility.parseColorString(AskApplication.getTokens().uiInteractive)
            )
            binding.progressBar.applyLottieTint()
        }

        val viewModel = getViewModel()
        // Observed with the view's lifecycle, so updates stop when the view is destroyed.
        viewModel.tracks.observe(viewLifecycleOwner,
            LoginLiveDataObserver(this))

        binding.analysisPanel.curatedAnalysisOpenBoBtn.setOnClickListener(
            ShowMoreAskClickListener(
                this,
                4

            )
        )
        // Entering bulk selection sets the shared flag, slides both panels in over 250 ms (made
        // visible before the animation starts) and hides back-to-top.
        binding.exploreContainer.showAddToTrackButtonCallback = {
            BaseJavascriptCallback.isBulkToAddSelectionModeEnabled = true
            AnimationUtils.loadAnimation( //animate add to track panel
                AskApplication.appContext,
                R.anim.slide_bottom_in
            ).apply {
                duration = 250
                binding.addToTrackActionPanel.root.visibility = View.VISIBLE
                binding.addToTrackActionPanel.root.startAnimation(this)
            }
            AnimationUtils.loadAnimation( //animate add to track message panel
                AskApplication.appContext,
                R.anim.slide_top_in
            ).apply {
                duration = 250
                binding.bulkAddToTrackMessageContainer.root.visibility = View.VISIBLE
                binding.bulkAddToTrackMessageContainer.root.startAnimation(this)
            }
            binding.backToTop.hide()
        }

        //bulk add to tracking panel click listeners.
        binding.addToTrackActionPanel.nextButton.setOnClickListener(ShowMoreAskClickListener(this, 5))
        binding.addToTrackActionPanel.cancelButton.setOnClickListener(ShowMoreAskClickListener(this, 6))
        // Back walks the pill stack first, then leaves the detail
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : androidx.activity.OnBackPressedCallback(true) {
            // When handleBackPress does not handle the press, this callback disables itself and
            // dispatches again so the next handler, such as the fragment pop, runs; it stays
            // disabled for the rest of this view's life.
            override fun handleOnBackPressed() {
                if (!handleBackPress()) {
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        })

       }



	/**
	 * The receiver goes to the LocalBroadcastManager of the application context, which onDetach
	 * must match when it unregisters. The two callbacks are optional, but the interaction listener
	 * is required.
	 */
	override fun onAttach(context: Context) {
		super.onAttach(context)
		LocalBroadcastManager.getInstance(AskApplication.appContext).registerReceiver(
                feedbackReceiver, IntentFilter(
                    "FEEDBACK_BROADCAST_ACTION"
                )
            )
		if (context is AnswerOptionsListDialogFragment.OnAnswerOptionClickedListener) {
			answerOptionClickListener = context
		}
		if (context is IGlobalCallback) {
			globalCallback = context
		}
		if (context !is OnShowMoreFragmentInteractionListener) {
			throw RuntimeException("$context must implement OnShowMoreFragmentInteractionListener")
		}
		interactionListener = context
	}

	/**
	 * Undoes onAttach and onActivityCreated: it unregisters the receiver, drops the host
	 * callbacks, cancels the pending pill request, clears the curated analysis and removes the
	 * layout listener.
	 */
	override fun onDetach() {
		super.onDetach()
		LocalBroadcastManager.getInstance(AskApplication.appContext).unregisterReceiver(feedbackReceiver)
		interactionListener = null
		answerOptionClickListener = null
		globalCallback = null
		presenter?.pillsViewModel?.disposeRequest()
		getViewModel().clearCuratedAnalysis()
		if (binding.cardRoot != null && layoutListener != null) {
			val vto = binding.cardRoot.viewTreeObserver
            vto?.removeOnGlobalLayoutListener(layoutListener)
		}
	}

	/**
	 * If the event has a user context, explore feedback is sent first, with up to three retries
	 * and ShowMoreAskCallback codes 6 and 7. Diagnostic queries go to the host and stop there.
	 * Otherwise the content is cleared and the answer is either pushed as given, or built from the
	 * query as a new PillsDomain whose index is the stack size and passed to processPills.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onExploreAnswerClicked(exploreAnswerClickEvent: ExploreAnswerClickEvent) {
		if (exploreAnswerClickEvent.source != sourceTag) {
			return
		}
		if (exploreAnswerClickEvent.userContextRelationVO != null) {
			val presenter = presenter
			if (presenter != null) {
				Utility.createRetrofit().create(IAskService::class.java).sendExploreFeedback(
                        ExploreFeedbackQuery(
                            exploreAnswerClickEvent.userContextRelationVO!!
                        )
                    )
						.retry(3)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(ShowMoreAskCallback(presenter, 6),
                                ShowMoreAskCallback(presenter, 7),
								InactiveNudgeAction.ACTION_0)
			}
		}

        if (exploreAnswerClickEvent.query != null && exploreAnswerClickEvent.query
                ?.category === CATEGORY.DIAGNOSTIC_DATA_RETRIEVAL) {
			interactionListener?.onDiagnosticAnswerClicked(exploreAnswerClickEvent)
			return
		}
		AnalyticsHelper.trackEvent(
				"Answer Detail",
				AnalyticsHelper.pairsToJson(
                    *arrayOf(
                        Pair(
                            "Opened from", "Explore - "
                                    + exploreAnswerClickEvent.groupType
                        )
                    )
                )
		)
		clearContent()
		val presenter = presenter
		if (presenter != null) {
			if (exploreAnswerClickEvent.pillsDomain != null) {
				// Before an explore answer is pushed, the previous top loses its selectedPill and
				// the new answer's title is blanked.
				if (presenter.pillDomains.size > 0) {
					val pPillsDomain = presenter.pillDomains[presenter.pillDomains.size - 1]
					pPillsDomain.selectedPill = ""
					exploreAnswerClickEvent.pillsDomain!!.title = ""
				}
				presenter.selectedIndex++
				presenter.pillDomains.add(
						exploreAnswerClickEvent.pillsDomain!!
				)
				presenter.currentDomain = exploreAnswerClickEvent.pillsDomain
				presenter.view.updateUi(
						presenter.currentDomain, presenter.pillDomains.size
				)
			} else if (exploreAnswerClickEvent.query != null) {
				// A business-object query's label becomes the selected pill of the answer it was
				// opened from.
				if (exploreAnswerClickEvent.query?.category === CATEGORY.BUSINESS_OBJECT_DATA_RETRIEVAL) {
					if (presenter.currentDomain != null) {
						presenter.currentDomain!!.selectedPill =
								exploreAnswerClickEvent.query?.label
					}
				}
				// selectedIndex is raised here, but the new domain is not appended here; it is
				// only handed to processPills.
				presenter.selectedIndex++
				val domain = PillsDomain(null, presenter.currentDomain?.questionId, presenter.pillDomains.size)
				domain.pillsQuery = exploreAnswerClickEvent.query
				presenter.processPills(domain, null)
			}
		}
	}

	// Shows the curated analysis found for the newly picked period
	private fun handleCuratedAnalysisPeriodChange(
		curatedAnalysisList: List<CuratedAnalysis>,
		curatedAnalysisPeriodChange: CuratedAnalysisPeriodChange
	) {
		// The first result replaces the answer's curated analysis, and the old panel is cleared
		// before the new one is drawn.
		presenter?.currentDomain?.curatedAnalysis = curatedAnalysisList[DEFAULT_INDEX]
		binding.exploreContainer.clearCuratedAnalysisView()
		updateCuratedAnalysisOutput(curatedAnalysisList[DEFAULT_INDEX], false)
	}

	/**
	 * Accepts only the curated-analysis tag used by the interval picker in
	 * updateCuratedAnalysisOutput, and needs a current analysis with at least one filter. The
	 * request takes the first filter, the user ID and the periodicity name joined to the picked
	 * period with a space. Example: periodicity MONTH and period P give "MONTH P"; no periodicity
	 * gives " P".
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onChangeCuratedAnalysisPeriod(curatedAnalysisPeriodChange: CuratedAnalysisPeriodChange) {
		if (curatedAnalysisPeriodChange.source != "SHOW_MORE_ASK_FRAGMENT_CURATED_ANALYSIS") {
			return
		}
		if (presenter?.currentDomain?.curatedAnalysis != null &&
            presenter?.currentDomain?.curatedAnalysis?.displayTitle?.filters?.isNotEmpty() == true
        ) {
			val curatedAnalysis = CuratedAnalysisSearchRequest(
					presenter?.currentDomain?.curatedAnalysis?.displayTitle?.filters!![DEFAULT_INDEX],
                    Utility.getUserId(AskApplication.appContext), (presenter?.currentDomain?.curatedAnalysis?.displayTitle?.period
                    ?.periodicity?.name ?: "")
                            + " " + curatedAnalysisPeriodChange.period
			)
			viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
				val curatedAnalysisList =
					getViewModel().searchCuratedAnalysis(curatedAnalysis)
				// An empty result keeps the current panel unchanged.
				if (curatedAnalysisList.isNotEmpty()) {
					// Analytics is sent only when the current pill came from a
					// BusinessObjectQuery.
					if (presenter?.currentDomain?.pillsQuery != null &&
                        presenter?.currentDomain?.pillsQuery is BusinessObjectQuery
                    ) {
						val eventProps: MutableList<Pair<String, String>> =
							ArrayList()
						eventProps.add(
							Pair(
									"Type", curatedAnalysisList[DEFAULT_INDEX].type.toString()
							)
						)
						eventProps.add(Pair("From", "Time Period Change"))
						// "TRUE" only when the title has a period and isIntendedPeriod is exactly
						// false; a null flag counts as "FALSE" here.
						if (curatedAnalysisList[DEFAULT_INDEX].displayTitle
                                ?.period != null && curatedAnalysisList[DEFAULT_INDEX].displayTitle
                                ?.isIntendedPeriod == false
                        ) {
							eventProps.add(Pair("Time Period Specified", "TRUE"))
						} else {
							eventProps.add(Pair("Time Period Specified", "FALSE"))
						}
						AnalyticsHelper.trackEvent(
							"Curated Analysis",
							AnalyticsHelper.pairsToJson(
								*eventProps.toTypedArray()
							)
						)
					}
					withContext(Dispatchers.Main) {
						handleCuratedAnalysisPeriodChange(
							curatedAnalysisList,
							curatedAnalysisPeriodChange
						)
					}
				}
			}
		}
	}

	/**
	 * Compares with the fixed ask tag rather than sourceTag, and parses the event's JSON into
	 * ColumnSettings with Gson before opening the settings sheet.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	fun onColumnSettingsClicked(bottomNavigationStateEvent: ChartDropdownClickEvent) {
		if (bottomNavigationStateEvent.source != "SHOW_MORE_ASK_FRAGMENT") {
			return
		}
		val columnSettings = Gson().fromJson(
				bottomNavigationStateEvent.data, ColumnSettings::class.java
		)
		globalCallback?.showColumnSettings(columnSettings)
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	@Throws(JsonProcessingException::class)
	fun onColumnSettingsResetClicked(tablePivot: TableCommandEvent) {
		// Only a WebView can run these calls. An unknown action leaves url null, so it is logged
		// but nothing loads; payloads are written as JSON literals into the JavaScript call.
		if (contentView is WebView) {
			var url: String? = null
			// Table action codes: 1 and 2 sort, 3 pivot, 4 reset, 0 search
			when (tablePivot.action) {
                1, 2 -> {
                    url = (("javascript:sortTableByColumn("
                            + Utility.createObjectMapper().writeValueAsString(
                        tablePivot.payload
                    )) + " )")
                }
                3 -> {
                    url = (("javascript:pivotRowOrColumn("
                            + Utility.createObjectMapper().writeValueAsString(
                        tablePivot.payload
                    )) + ')')
                }
                4 -> {
                    url = "javascript:resetTable()"
                }
                0 -> {
                    url = (("javascript:" + "searchOnColumn("
                            + Utility.createObjectMapper().writeValueAsString(
                        tablePivot.payload
                    )) + ')')
                }
            }
			LoggerUtility.log("URL", url)
			if (url != null) {
                (contentView as WebView).loadUrl(url)
            }
		}
	}

	/**
	 * The root is not attached to the container here; the fragment manager adds the returned view.
	 */
	override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
		binding = FragmentShowMoreBinding.inflate(inflater, container, false)
		return binding.root
	}

	/**
	 * Hides the loader and, if the drill-down carries an answer with a response, makes it current.
	 * With a non-empty stack, its query label becomes its title and the selected pill of the entry
	 * at selectedIndex. The entries after selectedIndex are dropped before it is pushed. Example:
	 * size 4 and index 1 keep entries 0..1, then the push gives size 3 and index 2. A drill-down
	 * without a response shows the error state.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onDrillDown(drillDownAskEvent: DrillDownAskEvent) {
		if (drillDownAskEvent.source != sourceTag) {
			return
		}
		val presenter = presenter ?: return
		presenter.view.onRetry()
		if (drillDownAskEvent.answer != null && drillDownAskEvent.answer!!.response != null) {
			presenter.currentDomain = drillDownAskEvent.answer
			if (presenter.pillDomains.size > 0) {
                presenter.currentDomain!!.setTitle(drillDownAskEvent.answer!!.query!!.label)
				presenter.pillDomains[presenter.selectedIndex].selectedPill =
                    presenter.currentDomain!!.title
			}
			// Drop the pills after the selected one before appending the drilled-down answer
			if (presenter.selectedIndex != presenter.pillDomains.size - 1) {
				presenter.pillDomains = presenter.pillDomains
                    .subList(DEFAULT_INDEX, presenter.selectedIndex + 1)
			}
			presenter.selectedIndex++
			presenter.pillDomains.add(presenter.currentDomain!!)
			presenter.view.updateUi(
					presenter.currentDomain, presenter.pillDomains.size
			)
			if (presenter.currentDomain?.title != null && presenter.currentDomain?.title!!.isNotEmpty()) {
                presenter.view.onStatusChanged(true, presenter.currentDomain?.title)
			} else {
				presenter.view.onPillsUpdated()
			}
		} else {
            presenter.view.showErrorState("")
		}
	}


    /**
     * Events posted while paused are missed, except sticky events, which arrive when onResume
     * registers the fragment again.
     */
    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Builds a period-pill domain from the answer at pills.position in the answer list, or from
     * the current answer. The current answer's query is also rewritten to that row's query or to
     * the latest answer's query, and the content is cleared. The period request then uses that
     * rewritten query, so the rewrite must come first. A selected period logs PERIOD_CHANGE and a
     * missing one INTERVAL_CHANGE; replies go to ShowMoreAskCallback codes 1 and 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPeriodPillsSelected(pills: PeriodPills) {
        if (pills.source?.let { sourceTag.equals(it) } == true) {
            presenter?.let { presenter ->
                val domain: PillsDomain = if (presenter.currentDomain?.answerList != null &&
                    presenter.currentDomain?.answerList?.size!! > 0
                ) {
                    PillsDomain(null, presenter.currentDomain?.answerList!![pills.position]?.questionId, -1).apply {
                        this.isPeriodPill = true
                        this.pillsQuery = presenter.currentDomain?.answerList!![pills.position]?.query
                        presenter.currentDomain?.apply { query = answerList!![pills.position]?.query }
                    }
                } else {
                    PillsDomain(null, presenter.currentDomain?.questionId, -1).apply {
                        this.isPeriodPill = true
                        if (presenter.currentDomain?.latestAnswer != null) {
                            presenter.currentDomain?.apply { query = presenter.currentDomain?.latestAnswer?.query }
                            this.pillsQuery = presenter.currentDomain?.latestAnswer?.query
                        } else {
                            presenter.currentDomain?.apply { query = query }
                            this.pillsQuery = presenter.currentDomain?.query
                        }
                    }

                }
                presenter.view.clearContent()
                // Re-fetch the answer for the newly selected period or interval
                val apiService = Utility.createRetrofitWithAnswerConverter().create(IAskService::class.java)
                apiService.getPeriodPills(PeriodSelectorRequest(PeriodPillData(
                        presenter.currentDomain?.query!!, pills.periodicity, pills.selectedPeriod), LogMetaHelper.createRequestMeta("SHOW_MORE_ASK_FRAGMENT", if (pills.selectedPeriod != null) LogDrill.PERIOD_CHANGE else LogDrill.INTERVAL_CHANGE)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ShowMoreAskCallback(presenter, 1), ShowMoreAskCallback(presenter, 2), Action { })
                LoggerUtility.log(presenter.logTag, "On Period Pill selected from Pills Activity")
            }
        }
    }


    /**
     * Treats positionOfAnswerInList as the stack length to keep. The entry just before it records
     * the pill label, the stack is cut to that length and selectedIndex is set to it. Example:
     * size 3 and position 1 label entry 0, keep one entry and set selectedIndex to 1. The new
     * domain is built from the answer list row at that position, or from the pill's query, and its
     * log meta depends on whether the pill is a benchmark or a breakdown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPillsSelected(pills: Pills) {
        if (pills.source?.let { sourceTag.equals(it) } == true) {
            presenter?.let { presenter ->
                if (pills.positionOfAnswerInList - 1 < presenter.pillDomains.size) {
                    presenter.pillDomains[pills.positionOfAnswerInList - 1].selectedPill = pills.query.label
                }
                if (presenter.pillDomains.size > 0 && presenter.pillDomains.size > pills.positionOfAnswerInList) {
                    presenter.pillDomains = presenter.pillDomains.subList(0, pills.positionOfAnswerInList)
                    presenter.selectedIndex = pills.positionOfAnswerInList
                } else {
                    presenter.selectedIndex = pills.positionOfAnswerInList
                }
                val domain: PillsDomain = if (presenter.currentDomain?.answerList != null &&
                        presenter.currentDomain?.answerList?.size!! > 0) {
                    PillsDomain(null, presenter.currentDomain?.answerList!![pills.positionOfAnswerInList]?.questionId, pills.positionOfAnswerInList).apply {
                        this.pillsQuery = presenter.currentDomain?.answerList!![pills.positionOfAnswerInList]?.query
                    }
                } else {
                    PillsDomain(null, presenter.currentDomain?.questionId, pills.positionOfAnswerInList).apply {
                        this.pillsQuery = pills.query
                    }

                }
                if (pills.pillType != null) {
                    if (pills.pillType == "BENCHMARK_ACROSS") {
                        domain.pillsMeta = LogMetaHelper.createRequestMeta(pills.source, LogDrill.BENCHMARK)
                    } else if (pills.pillType == "BY_PILL") {
                        domain.pillsMeta = LogMetaHelper.createRequestMeta(pills.source, LogDrill.BREAKDOWN)
                    }
                }
                presenter.processPills(domain, null)
                LoggerUtility.log(presenter.logTag, "On Pill selected from Pills Activity")
            }
        }
    }


    /**
     * Registers once, guarded so that a second resume does not register twice; sticky handlers
     * receive any pending sticky events here.
     */
    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Stops the Lottie loader and turns off the explore container's loading state.
     */
    override fun hideLoading() {
        binding.progressBar?.let {
            binding.progressBar?.visibility = View.GONE
            binding.progressBar?.cancelAnimation()
        }
        setLoading(false)
    }

    /**
     * A positive height is truncated to whole pixels (350.7 becomes 350); zero or less means wrap
     * content.
     */
    override fun setContainerHeight(i: Double) {
        val layoutParams = binding.chart.layoutParams as RelativeLayout.LayoutParams
        if (i > 0) {
            layoutParams.height = i.toInt()
        } else {
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
        }
        binding.chart.layoutParams = layoutParams
    }


    override fun setLoading(loading: Boolean) {
        if (loading) {
            binding.exploreContainer.setLoadingState(true)
        } else {
            binding.exploreContainer.setLoadingState(false)
        }
    }

    /**
     * Writes the answer's interpretation into the card title.
     */
    fun renderAnswer(pillsDomain: PillsDomain?) {
        AnswerInterpretationUtils.setInterpretationText(pillsDomain, binding.cardTitle, false, false)
    }

    /**
     * Reports false to the host once scrollY passes answerCount and true otherwise. Example:
     * answerCount 400 and scrollY 500 give false. With answerCount 0 nothing is reported.
     */
    override fun handleScroll() {
        if (answerCount ?: 0 > 0) {
            if (binding.scrollView?.scrollY ?: 0 > answerCount ?: 0) {
                interactionListener?.onContentScrolled(false)
            } else {
                interactionListener?.onContentScrolled(true)
            }
        }
    }

    /**
     * Starts the loader, removes all explore views and tells the host that no answer is loaded and
     * actions are off.
     */
    override fun resetView() {
        showLoading()
        binding.exploreContainer.clearAllViews()
        interactionListener?.setAnswerLoaded(false)
        interactionListener?.setActionsEnabled(false)
    }

    fun showLoading() {
        binding.progressBar?.let {
            it.visibility = View.VISIBLE
        }
        binding.progressBar?.playAnimation()
    }

    /**
     * Records the drill-down with the selected type as "CT - <type>" ("CT - " when none is
     * selected), then clears the content, which also starts the loader.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showLoadingForDrilldown(drillDownLoadingEvent: DrillDownLoadingEvent) {
        if (drillDownLoadingEvent.source.equals(sourceTag)) {
            val category = presenter?.currentDomain?.selectedVisualization ?: ""
            AnalyticsHelper.trackEvent(
                "Answer Detail",
                AnalyticsHelper.pairsToJson(
                    "From" to Intrinsics.stringPlus(
                        "CT - ",
                        category
                    )
                )
            )
            AnalyticsHelper.trackEvent(
                "Analysis Done",
                AnalyticsHelper.pairsToJson("Type" to "CT")
            )
            clearContent()
        }
    }

    /**
     * Hides every answer panel and then calls resetView, so clearing always leaves the loader
     * running until the next draw.
     */
    override fun clearContent() {
        binding.errorState.root.visibility = View.GONE
        binding.transactionDate.text = ""
        binding.chart.removeAllViews()
        binding.exploreContainer.clearExploreViews()
        binding.exploreContainer.visibility = View.GONE
        binding.analysisPanel.root.visibility = View.GONE
        binding.cardRoot.visibility = View.GONE
        binding.multiAnswer.visibility = View.GONE
        resetView()
    }

    /**
     * Both branches redraw the explore groups with the same arguments; the branch without
     * top-measure queries also stops the loader, and the other enables scrolling. With
     * isExploreMode false, send-all is on, and ignoreTitle true is passed as isLastInGroup.
     */
    override fun showTopMeasureGroup(pillDomain: PillsDomain?) {
        binding.exploreContainer.binding.exploreView.removeAllViews()
        binding.exploreContainer.binding.exploreView.visibility = View.GONE
        // Only the first TOP_MEASURE group decides whether its queries are shown
        if (pillDomain?.groupResponseVO?.groups
                        ?.firstOrNull { it?.groupDetail?.type == "TOP_MEASURE" }
                        ?.let { it.queries != null && !it.queries.isNullOrEmpty() } != true) {
            hideLoading()
            updateExploreUI(pillDomain?.groupResponseVO, isExploreMode = false, ignoreTitle = true)
        }else{
            this.binding.scrollView.setScrollingEnabled(true)
            binding.exploreContainer.binding.exploreView.removeAllViews()
            updateExploreUI(pillDomain?.groupResponseVO, isExploreMode = false, ignoreTitle = true)

        }
    }

    /**
     * Returns at once when not visible, so redraws requested before the view is shown are lost. An
     * answer without a response but with a curated analysis or explore groups gets the non-answer
     * layout. Any other answer gets the too-big, no-data or chart layout. The large-data link, the
     * date/frequency text, onboarding, insight context and the visible card are then applied to
     * every answer.
     */
    override fun updateUi(
        pillsDomain: PillsDomain?,
        position: Int,
        height: Double
    ) {
        if(!isVisible) return
        ViewTooltip.hideAll()
        binding.errorState.root.visibility = View.GONE
        // Index 0 takes resultMetadata length and index 1 the result size; the large-data link
        // reads them when it is clicked, and they stay 0 on paths that do not set them.
        val answer = IntArray(2)
        if (pillsDomain != null && isVisible) {
            XpEdgeEffect.setColor(binding.scrollView, ContextCompat.getColor(AskApplication.appContext, R.color.slate_grey))

            if (pillsDomain.response == null && (pillsDomain.curatedAnalysis != null || pillsDomain.groupResponseVO != null)) {
                binding.chartPanel.visibility = View.GONE
                binding.chartPanel.removeAllViews()
                binding.dataBigPanel.visibility = View.GONE
                binding.noDataFoundPanel.visibility = View.GONE
                binding.periodCrossOverPanel.visibility = View.GONE
                interactionListener?.setAnswerOptionsVisible(false)
                binding.cardRoot.visibility = View.GONE

                var isCA = false
                pillsDomain.curatedAnalysis?.let {
                    isCA = true
                    updateCuratedAnalysisOutput(it, false)
                    getViewModel().updateCuratedAnalysis(pillsDomain.curatedAnalysis!!)
                }

                pillsDomain.groupResponseVO?.let {
                    if(isCA) {
                        // When a curated analysis is drawn too, the top-measure group appears 2500
                        // ms later in a new main-dispatcher scope.
                        CoroutineScope(Dispatchers.Main).launch {
                            delay(2500)
                            showTopMeasureGroup(pillsDomain)
                        }
                    } else showTopMeasureGroup(pillsDomain)
                }

                // The pill navigation is shown only when the stack holds more than one answer.
                if((presenter?.pillDomains?.size?:0) > 1) interactionListener?.setPillsNavigationVisible(true)
                else interactionListener?.setPillsNavigationVisible(false)
                binding.cuddleRecommendationPanel.visibility = View.VISIBLE

                hideLoading()
            } else {
                if((presenter?.pillDomains?.size?:0) > 1) interactionListener?.setPillsNavigationVisible(true)
                else interactionListener?.setPillsNavigationVisible(false)
                renderAnswer(pillsDomain)
                if (pillsDomain.bigAnswer) {
                    binding.dataBigPanel.visibility = View.VISIBLE
                    binding.dataTooBigMessageText.text = Utility.getDataTooBigMessage()
                    binding.chartPanel.visibility = View.GONE
                    binding.periodCrossOverPanel.visibility = View.GONE
                } else if (
                    (pillsDomain.latestAnswer == null ||
                        (pillsDomain.latestAnswer?.answer != null &&
                            pillsDomain.latestAnswer?.answer?.result.isNullOrEmpty())) &&
                    pillsDomain.response?.result.isNullOrEmpty()
                ) {
                    binding.chartPanel.visibility = View.GONE
                    binding.chartPanel.removeAllViews()
                    binding.dataBigPanel.visibility = View.GONE
                    binding.noDataFoundPanel.visibility = View.VISIBLE
                    binding.periodCrossOverPanel.visibility = View.GONE
                    interactionListener?.setAnswerOptionsVisible(false)
                    binding.cuddleRecommendationPanel.visibility = View.GONE
                    binding.periodCalenderBasis.visibility = View.GONE
                } else {
                    updateSelectedVisualization()
                    if (pillsDomain.info != null) {
                        binding.infoText.visibility = View.VISIBLE
                        binding.infoText.text = pillsDomain.info
                    } else {
                        binding.infoText.visibility = View.GONE
                    }


                    val queryForExplore = pillsDomain.query

                    // The latest answer, when it has results, is drawn instead of the first
                    // response.
                    if (pillsDomain.latestAnswer?.answer?.result != null && pillsDomain.latestAnswer?.answer?.result?.isNotEmpty() == true) {
                        binding.chartPanel.visibility = View.VISIBLE
                        binding.dataBigPanel.visibility = View.GONE
                        binding.noDataFoundPanel.visibility = View.GONE

                        // Fall back to the preferred type when the selected one is not suggested
                        if (pillsDomain.selectedVisualization != null) {
                            // A selected type missing from the latest answer's suggestions falls
                            // back to its preferred type. Example: "TABLE" is selected and the
                            // suggestions are [BAR], so the preferred type is used.
                            val foundInSuggested = (pillsDomain.latestAnswer?.answer?.visualisation?.suggestedTypes?.filter { it.type.equals(pillsDomain.selectedVisualization, true) }?.size ?: 0)

                            if (foundInSuggested == 0)
                                pillsDomain.selectedVisualization = pillsDomain.latestAnswer?.answer?.visualisation?.preferredType!!.type
                        }

                        showVisualizations(pillsDomain, position)
                        interactionListener?.setAnswerOptionsVisible(true)

                        // A selection different from the preferred type renders each matching
                        // suggested type; otherwise the preferred type is rendered.
                        if (pillsDomain.selectedVisualization != null && !pillsDomain.latestAnswer?.answer?.visualisation?.preferredType!!.type!!.equals(pillsDomain.selectedVisualization, true)) {
                            pillsDomain.latestAnswer?.answer?.visualisation?.suggestedTypes?.forEach {
                                if (it.type!!.equals(pillsDomain.selectedVisualization, true)) {
                                    renderVisualization(
                                        it.type,
                                        pillsDomain,
                                        height,
                                        it
                                    )
                                }
                            }
                        } else {
                            renderVisualization(
                                pillsDomain.latestAnswer?.answer?.visualisation?.preferredType?.type,
                                pillsDomain,
                                height,
                                pillsDomain.latestAnswer?.answer?.visualisation!!.preferredType!!
                            )
                        }

                        val start =
                            AnswerInterpretationUtils.describePeriod(AskApplication.appContext, pillsDomain.query!!)
                        // When the query's period description equals the "select period" title,
                        // the first cross-over line gets an empty period.
                        val seewhatString =
                            if (start.equals(AskApplication.appContext.resources.getString(R.string.ASK_CARD_CTA_SELECT_PERIOD_TITLE), true)) ""
                            else start
                        var durationString = AnswerInterpretationUtils.getAnswerPeriodTitle(pillsDomain.latestAnswer)
                        durationString = durationString.trim()

                        val firstLineOfCrossOver = AskApplication.appContext.resources.getString(
                            R.string.PERIOD_CROSS_OVER_MESSAGE_FIRST_LINE,
                            seewhatString
                        )
                        // The duration is lowercased and its first character title-cased. Example:
                        // "LAST 3 MONTHS" becomes "Last 3 months".
                        val secondLineOfCrossOver = AskApplication.appContext.resources.getString(
                            R.string.PERIOD_CROSS_OVER_MESSAGE_SECOND_LINE,
                            durationString.toString().lowercase(Locale.getDefault()).replaceFirstChar {
                                if (it.isLowerCase()) it.titlecase(
                                    Locale.getDefault()
                                ) else it.toString()
                            })
                        binding.periodCrossOverMessage.text = firstLineOfCrossOver
                        binding.periodCrossOverMessageTwo.text = secondLineOfCrossOver

                        answer[0] =
                            pillsDomain.latestAnswer?.answer?.resultMetadata?.length ?: 0
                        answer[1] = pillsDomain.latestAnswer?.answer?.result?.size ?: 0
                    } else {
                        showVisualizations(pillsDomain, position)
                        binding.dataBigPanel.visibility = View.GONE
                        binding.chartPanel.visibility = View.VISIBLE
                        binding.noDataFoundPanel.visibility = View.GONE
                        binding.periodCrossOverPanel.visibility = View.GONE
                        interactionListener?.setAnswerOptionsVisible(true)

                        // The first response is drawn here and the period cross-over panel is
                        // hidden, since no newer period answer exists.
                        if (pillsDomain.selectedVisualization != null && !pillsDomain.response?.visualisation!!.preferredType!!.type!!.equals(pillsDomain.selectedVisualization, true)) {
                            pillsDomain.response?.visualisation?.suggestedTypes!!.forEach {
                                if (it.type!!.equals(pillsDomain.selectedVisualization, true)) {
                                    renderVisualization(
                                        it.type,
                                        pillsDomain,
                                        height,
                                        it
                                    )
                                }
                            }
                        } else {
                            renderVisualization(
                                pillsDomain.response?.visualisation?.preferredType?.type,
                                pillsDomain,
                                height,
                                pillsDomain.response?.visualisation?.preferredType!!
                            )
                        }

                        answer[0] = pillsDomain.response?.resultMetadata?.length ?: 0
                        answer[1] = pillsDomain.response?.result?.size ?: 0
                    }

                    isQueryEligibleForAutoAnalysis(pillsDomain)
                    setLoading(false)
                    showQueryError(false, queryForExplore, false)

                    // No curated analysis clears the view model's copy; one with answer templates
                    // is drawn and stored; one without templates is left as is.
                    if (pillsDomain.curatedAnalysis == null) {
                        getViewModel().clearCuratedAnalysis()
                    } else if (pillsDomain.curatedAnalysis?.request?.answerTemplates != null) {
                        updateCuratedAnalysisOutput(pillsDomain.curatedAnalysis, false)
                        getViewModel().updateCuratedAnalysis(pillsDomain.curatedAnalysis)
                    }

                    // Explore data is fetched only when no groups are cached and the data is not
                    // too large, from the latest answer when it has results. Cached groups, stored
                    // by showExploreData, are drawn without fetching.
                    if (pillsDomain.groupResponseVO == null) {
                        if (!pillsDomain.isDataTooLarge) {
                            if (pillsDomain.latestAnswer?.answer?.result?.isNotEmpty() == true) {
                                presenter?.fetchExploreForAnswer(queryForExplore, sourceTag)
                            } else {
                                presenter?.fetchExplore(queryForExplore, sourceTag)
                            }
                        }
                    } else {
                        setLoading(false)
                        showQueryError(false, queryForExplore, false)
                        updateExploreUI(pillsDomain.groupResponseVO!!)
                    }

                    binding.cuddleRecommendationPanel.visibility = View.VISIBLE

                    // More pills are fetched when none are cached and either the response or the
                    // latest answer has results. Otherwise the cached pills set the buttons.
                    // Example: nothing cached and no results anywhere gives setupPillButtons an
                    // empty map, which hides both buttons.
                    if (pillsDomain.moreMapOfPills.isNullOrEmpty() && pillsDomain.response?.result?.isNotEmpty() == true) {
                        loadMorePills(pillsDomain, position)
                    } else if (pillsDomain.moreMapOfPills.isNullOrEmpty() &&
                        pillsDomain.response?.result.isNullOrEmpty() &&
                        pillsDomain.latestAnswer?.answer?.result?.isNotEmpty() == true
                    ) {
                        loadMorePills(pillsDomain, position)
                    } else {
                        binding.cuddleRecommendationPanel.visibility = View.VISIBLE
                        setupPillButtons(pillsDomain, position)
                    }

                    presenter?.followQuery()
                    binding.periodCalenderBasis.text = getString(
                        R.string.FISCAL_PERI,
                        Utility.getDateOptionLabel(presenter?.currentDomain?.query?.calendarBasis)
                    )
                }

                // This block runs for every layout above, including the non-answer one, which
                // therefore also ends with cardRoot visible.
                if (pillsDomain.isDataTooLarge) {
                    binding.dataLargeMessagePanel.visibility = View.VISIBLE
                    val largeDataMessage = AskApplication.appContext.getString(R.string.ASK_CARD_LARGE_DATA_MESSAGE)
                    // The text after the first sentence is the clickable link
                    val linkStart = largeDataMessage.indexOf(".") + 2
                    val spannable = SpannableString(largeDataMessage)
                    spannable.setSpan(UnderlineSpan(), linkStart, largeDataMessage.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    spannable.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // Passes the result size and then the metadata length from the answer
                            // array filled above.
                            globalCallback?.onLargeDataLinkClicked(answer[1], answer[0])
                        }
                    }, linkStart, largeDataMessage.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    spannable.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(AskApplication.appContext, R.color.custom_date_text_color)),
                        linkStart,
                        largeDataMessage.length,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    binding.dataLargeMessageText.text = spannable
                    binding.dataLargeMessageText.movementMethod = LinkMovementMethod.getInstance()
                } else {
                    binding.dataLargeMessagePanel.visibility = View.GONE
                }

                // The interval text comes from the latest answer's query when there is one, and
                // onboarding shows only when the shown result's metadata has attributes.
                if (pillsDomain.latestAnswer != null) {
                    binding.customDateFrequencyText.bind(
                        AnswerInterpretationUtils.getPeriodTitleFor(pillsDomain),
                        AnswerInterpretationUtils.describeInterval(AskApplication.appContext, pillsDomain.latestAnswer.query),
                        pillsDomain,
                        this,
                        position,
                        binding.transactionDate
                    )
                    showCuratedAnalysisOnboarding(!pillsDomain.latestAnswer.answer?.resultMetadata?.attributes.isNullOrEmpty())
                } else {
                    binding.customDateFrequencyText.bind(
                        AnswerInterpretationUtils.getPeriodTitleFor(pillsDomain),
                        AnswerInterpretationUtils.describeInterval(AskApplication.appContext, pillsDomain.query),
                        pillsDomain,
                        this,
                        position,
                        binding.transactionDate
                    )
                    showCuratedAnalysisOnboarding(!pillsDomain.response?.resultMetadata?.attributes.isNullOrEmpty())
                }

                presenter?.propagateInsightContext(pillsDomain)
                binding.cardRoot.visibility = View.VISIBLE
                hideLoading()
            }
        }
    }

    /**
     * Asks the page to report its body height to the resizer interface so the WebView can be
     * resized.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateChartHeight(updateWebViewHeightEvent: UpdateWebViewHeightEvent) {
        if (updateWebViewHeightEvent.source.equals(sourceTag, true)) {
            val view = contentView
            if (view != null && view is WebView) {
                view
                    .loadUrl("javascript:window.WebViewResizer.processHeight(document.querySelector('body').offsetHeight);")
            }
        }
    }

    /**
     * Sends the pivot settings, serialized as JSON, to the page's pivotTable function; it has no
     * source check and needs a WebView widget.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @Throws(JsonProcessingException::class)
    fun onColumnSettingsClicked(tablePivot: TablePivot) {
        if (contentView is WebView) {
            val script = "javascript:pivotTable(" +
                Utility.createObjectMapper().writeValueAsString(tablePivot.tablePivot) + ')'
            (contentView as WebView).loadUrl(script)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBottomNavigationViewStateChanged(bottomNavigationStateEvent: BottomNavigationStateEvent) {
    }

    override fun onPillsDomainUpdated(pillsDomain: PillsDomain?) {}

    /**
     * Redraws through updateUi, using the pill count as the position.
     */
    override fun showPillAnswer(domain: PillsDomain?, pillCount: Int) {
        updateUi(domain, pillCount)
    }

    /**
     * Caching the groups on the current answer lets a later updateUi draw them without fetching
     * again.
     */
    override fun showExploreData(groupResponseVO: GroupResponseVO?, isLastInGroup: Boolean, periodData: String) {
        presenter?.currentDomain?.groupResponseVO = groupResponseVO
        hideLoading()
        updateExploreUI(groupResponseVO)
    }

    override fun showNoTopMeasure() {
        hideLoading()
    }

    /**
     * Stores the follow state on the current answer only; no view changes here.
     */
    override fun updateFollowState(followPermission: FollowPermission, query: Query, maxNumberOfFollowsAllowed: Int?, followId: String?) {
        presenter?.currentDomain?.let {
            it.followPermission = followPermission
            it.followId = followId
        }
    }

    override fun hideProgress() {
        setLoading(false)
    }

    /**
     * Maps onto the full overload: ignoreTitle becomes isLastInGroup, the type is null, send-all
     * is the opposite of isExploreMode and add-all-first is on. Example: a call with only the
     * groups gives isLastInGroup false and send-all off.
     */
    fun updateExploreUI(groupResponseVO: GroupResponseVO?, isExploreMode: Boolean = true, ignoreTitle: Boolean = false) {
        updateExploreUI(groupResponseVO, ignoreTitle, null, !isExploreMode, true)
    }

    // Screenshot of the chart panel shared with the answer's title and date
    fun onShareClicked(domain: PillsDomain?, isRefreshed: Boolean, from: String, count: Int) {
        // Nothing happens when there is no answer or the fragment is not added. ContentLoader
        // prepares the share on an IO thread and ResultConsumer finishes it on the main thread,
        // told whether the share came from "Feedback"; a failure hides both panels and shows a
        // toast.
        if (domain == null || !isAdded) return
        AnalyticsHelper.trackEvent("Share", AnalyticsHelper.pairsToJson(Pair("From", from)))
        binding.sharePanel.visibility = View.VISIBLE
        binding.loadingPanel.visibility = View.VISIBLE
        disposable = Observable.create(ContentLoader(this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ResultConsumer(this, from == "Feedback"), Consumer { _ ->
                Toast.makeText(activity, getString(R.string.share_wait_message_share_faliure), Toast.LENGTH_SHORT).show()
                binding.sharePanel.visibility = View.GONE
                binding.loadingPanel.visibility = View.GONE
            }, DialogActionDispatcher(this))
    }

    /**
     * SOURCE_TAG is used by the handlers that ignore diagnostic mode, and DEFAULT_INDEX selects
     * the first search result or filter.
     */
    companion object {
        private const val SOURCE_TAG = "SHOW_MORE_ASK_FRAGMENT"
        private const val DEFAULT_INDEX = 0
    }
}
