/*
 * Shows one tracked answer and the answers reached from it (drill-downs, pills, curated analyses).
 * When the From argument says so, it also serves as the body of the edit-answer screen.
 * ShowMoreTrackPresenter holds the stack of PillsDomain values and the current one. Presenter
 * calls through ShowMoreTrackView and EventBus events from the chart page both end in updateUi or
 * renderVisualization for the current domain. Besides choosing the big-data, no-data or chart
 * state, updateUi starts side requests: more pills over Retrofit, the auto-analysis check and the
 * follow status. EventBus delivery is active only between onResume and onPause.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.activities.LoginLiveDataObserver
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.custom.CustomDateFrequencyText
import ai.cuddle.data.viewmodels.DetailScreenViewModel
import ai.cuddle.databinding.FragmentShowMoreBinding
import ai.cuddle.dialog.DialogActionDispatcher
import ai.cuddle.event.wrapper.AlternateVisEvent
import ai.cuddle.event.wrapper.ChartDropdownClickEvent
import ai.cuddle.event.wrapper.DrillDownTrackEvent
import ai.cuddle.event.wrapper.GetVisualizationStateEvent
import ai.cuddle.event.wrapper.PillFromTrackEvent
import ai.cuddle.event.wrapper.TrackDiscoverEvent
import ai.cuddle.event.wrapper.UpdateWebViewHeightEvent
import ai.cuddle.fragments.callbacks.IGlobalCallback
import ai.cuddle.fragments.callbacks.OnShowMoreFragmentInteractionListener
import ai.cuddle.models.MorePillsRequest
import ai.cuddle.models.PeriodPills
import ai.cuddle.models.PillsDomain
import ai.cuddle.models.answer.Attribute
import ai.cuddle.models.answer.Query
import ai.cuddle.models.answer.Response
import ai.cuddle.models.answer.explore.GroupResponseVO
import ai.cuddle.models.answer.visualization.PreferredType
import ai.cuddle.models.curatedanalysis.CuratedAnalysis
import ai.cuddle.models.follow.FollowPermission
import ai.cuddle.models.query.interpretation.elements.period.AbstractTemporalElement
import ai.cuddle.models.tableSettings.TablePivot
import ai.cuddle.models.tableSettings.columnSettings.ColumnSettings
import ai.cuddle.models.user.info.RefreshStatusOfUI
import ai.cuddle.presenter.ShowMoreTrackPresenter
import ai.cuddle.salespulse.R
import ai.cuddle.service.IAskService
import ai.cuddle.utils.AnswerInterpretationUtils
import ai.cuddle.utils.PillsUtils
import ai.cuddle.utils.Utility
import ai.cuddle.utils.WidgetUtil
import ai.cuddle.views.ShowMoreTrackView
import ai.cuddle.widget.callbacks.BaseJavascriptCallback
import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The detail screen of a tracked answer (also the body of the edit-answer screen), driven by [ShowMoreTrackPresenter]. */
class ShowMoreFragment : Fragment(), ShowMoreTrackView, CustomDateFrequencyText.ICustomDateFrequencyCallback {

    /**
     * Kept as the Lazy itself and read through getViewModel, which QueryEligibleForAutoAnalysis
     * also calls.
     */
    private val viewModelLazy: Lazy<DetailScreenViewModel> = viewModels()
    lateinit var binding: FragmentShowMoreBinding
    var presenter: ShowMoreTrackPresenter? = null
    var interactionListener: OnShowMoreFragmentInteractionListener? = null
    var globalCallback: IGlobalCallback? = null
    /**
     * The chart view from the latest render; the WebView event handlers below reach the page
     * through it.
     */
    var webView: View? = null
    /**
     * While this is null or not positive, handleScroll reports nothing and ScrollChangeListener
     * shows back-to-top for any positive scroll.
     */
    var cardHeight: Int? = 0
    /**
     * Names this screen in callbacks and events; EventBus handlers that check a source ignore
     * events for other tags. onViewCreated switches it to the edit tag in edit mode.
     */
    var sourceTag = "SHOW_MORE_TRACK_FRAGMENT"
    /**
     * True only when the From argument names the edit screen. It shows the help panel, hides the
     * options button, allows the y-axis switch, changes the discovery flag and skips the follow
     * request.
     */
    private var isEditMode = false
    /**
     * Shared by the more-pills, explore and share requests. loadMorePills disposes the previous
     * request before starting a new one.
     */
    private var disposable: Disposable? = null
    /**
     * Kept so that onDetach can remove it from cardRoot's tree observer.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Must be called before onViewCreated; otherwise the initial showTrack there is skipped.
     */
    fun attachPresenter(presenter: ShowMoreTrackPresenter) {
        this.presenter = presenter
    }

    fun getViewModel(): DetailScreenViewModel = viewModelLazy.value

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is IGlobalCallback) {
            globalCallback = context
        }
        // Fails fast when the host lacks the listener that most screen updates report to.
        if (context !is OnShowMoreFragmentInteractionListener) {
            throw RuntimeException("$context must implement OnShowMoreFragmentInteractionListener")
        }
        interactionListener = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentShowMoreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        interactionListener?.hideKeyboard()
        // Any other or missing From value gives the track screen.
        isEditMode = arguments?.getString("From") == "SHOW_MORE_EDIT_FRAGMENT"
        sourceTag = if (isEditMode) "SHOW_MORE_EDIT_FRAGMENT" else "SHOW_MORE_TRACK_FRAGMENT"
        interactionListener?.setFromTag(sourceTag, false)

        // GlobalLayoutHandler sees every layout pass of cardRoot until onDetach removes it.
        layoutListener = GlobalLayoutHandler(this)
        binding.cardRoot.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        // Each index given to ShowMoreClickListener selects one of its actions: 0 to 8 here, 9 for
        // the table settings link, and 7 again for the error state.
        binding.blurView.setOnClickListener(ShowMoreClickListener(this, 0))
        binding.backToTop.setOnClickListener(ShowMoreClickListener(this, 1))
        // Hidden at start; ScrollChangeListener shows it once the scroll passes cardHeight.
        binding.backToTop.hide()
        binding.scrollView.setOnScrollChangeListener(ScrollChangeListener(this, 1))
        binding.showMoreOptions.setOnClickListener(ShowMoreClickListener(this, 2))
        binding.editAnswerHelpPanel.setOnClickListener(ShowMoreClickListener(this, 3))
        binding.analysisPanel.curatedAnalysisOpenBoBtn.setOnClickListener(ShowMoreClickListener(this, 4))
        binding.addToTrackActionPanel.nextButton.setOnClickListener(ShowMoreClickListener(this, 5))
        binding.addToTrackActionPanel.cancelButton.setOnClickListener(ShowMoreClickListener(this, 6))
        binding.retryRefresh.setOnClickListener(ShowMoreClickListener(this, 7))
        binding.doneButton.setOnClickListener(ShowMoreClickListener(this, 8))
        binding.editAnswerHelpPanel.visibility = if (isEditMode) View.VISIBLE else View.GONE
        binding.showMoreOptions.visibility = if (isEditMode) View.GONE else View.VISIBLE

        // Observed with viewLifecycleOwner, so the observer ends with the view.
        getViewModel().tracks.observe(viewLifecycleOwner, LoginLiveDataObserver(this))
        // Renders the current domain at once, passing the stack size (or 1 without a presenter)
        // and height 0 so that the chart wraps its content.
        presenter?.currentPillsDomain?.let { showTrack(it, presenter?.pillDomains?.size ?: 1, 0.0) }
    }

    override fun onResume() {
        super.onResume()
        // Guarded because EventBus throws when a subscriber registers twice. Registering also
        // delivers sticky events that were posted while the screen was paused.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDetach() {
        super.onDetach()
        disposable?.dispose()
        interactionListener = null
        globalCallback = null
        presenter?.pillsViewModel?.disposeRequest()
        // binding is never set if the view was never created; the isInitialized check avoids the
        // lateinit exception.
        if (this::binding.isInitialized && layoutListener != null) {
            binding.cardRoot.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onTrackDiscovered(trackDiscoverEvent: TrackDiscoverEvent) {
        // Removed first so that the same discovery is not handled again when the screen registers
        // after its next resume.
        EventBus.getDefault().removeStickyEvent(trackDiscoverEvent)
        presenter?.showOriginalAnswer(trackDiscoverEvent, !isEditMode)
    }

    // ShowMoreTrackView

    override fun showTrack(domain: PillsDomain?, pillCount: Int, webviewHeight: Double) {
        // Both this and showPillAnswer feed updateUi. The count arrives there as its position
        // argument, which reaches the pill buttons and the visualization icons.
        updateUi(domain, pillCount, webviewHeight)
    }

    override fun showPillAnswer(domain: PillsDomain?, pillCount: Int) {
        updateUi(domain, pillCount, 0.0)
    }

    override fun showAnswerList(domain: PillsDomain?) {
        hideLoading()
        interactionListener?.setAnswerOptionsVisible(false)
    }

    override fun showAttribute(attribute: Attribute?, insight: String?, query: Query?) {
        // A null attribute does nothing. A missing insight is logged as "Answer - Visual" in the
        // curated analysis event.
        if (attribute != null) searchCuratedAnalysis(attribute, insight ?: "Answer - Visual", query)
    }

    override fun showTitle(show: Boolean, title: String?) {
        // An empty or null title keeps the view hidden even when show is true.
        binding.cardCustomTitle.visibility = if (show && !title.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding.cardCustomTitle.text = title ?: ""
    }

    override fun hideTitle() {
        binding.cardCustomTitle.visibility = View.GONE
    }

    override fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
        binding.progressBar.playAnimation()
    }

    override fun hideLoading() {
        binding.progressBar.visibility = View.GONE
        binding.progressBar.cancelAnimation()
        // Also ends the explore section's loading state.
        setLoading(false)
    }

    override fun showProgress(show: Boolean) {
        binding.loadingPanel.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun hideProgress() {
        showProgress(false)
    }

    override fun setLoading(loading: Boolean) {
        binding.exploreContainer.setLoadingState(loading)
    }

    override fun setRefreshing(refreshing: Boolean) {
        binding.refreshPanel.visibility = if (refreshing) View.VISIBLE else View.GONE
    }

    override fun showError(message: String) {
        hideLoading()
        // The error state replaces the card, and tapping it retries through the same action as the
        // retry button.
        binding.errorState.root.visibility = View.VISIBLE
        binding.cardRoot.visibility = View.GONE
        binding.errorState.root.setOnClickListener(ShowMoreClickListener(this, 7))
        interactionListener?.onContentStateChanged(false)
    }

    override fun updateRefreshStatus(refreshStatusOfUI: RefreshStatusOfUI) {
        // The overlays cover the card only while the status is IN_PROGRESS. The panel also stays
        // for an error, which adds the retry button. A snackbar appears only when error text is
        // supplied.
        val inProgress = refreshStatusOfUI.refreshStatus == "IN_PROGRESS"
        binding.refreshPanel.visibility = if (inProgress || refreshStatusOfUI.isShowError == true) View.VISIBLE else View.GONE
        binding.refreshOverlay.visibility = if (inProgress) View.VISIBLE else View.GONE
        binding.refreshOverlay2.visibility = if (inProgress) View.VISIBLE else View.GONE
        binding.refreshStatus.text = refreshStatusOfUI.refreshText ?: ""
        refreshStatusOfUI.textColor?.let { binding.refreshStatus.setTextColor(it) }
        binding.retryRefresh.visibility = if (refreshStatusOfUI.isShowError == true) View.VISIBLE else View.GONE
        refreshStatusOfUI.snackbarErrorText?.let { interactionListener?.showSnackbar(it) }
    }

    override fun showFollowPermission(followPermission: FollowPermission, query: Query?, trackboardId: String?, friendlyName: String?) {
        // Only recorded on the current domain; nothing is redrawn.
        presenter?.currentPillsDomain?.followPermission = followPermission
    }

    override fun showNoTopMeasure() {
        setLoading(false)
    }

    override fun updateVisualization() {
        // Re-renders the current domain with the current stack size.
        presenter?.let { showPillAnswer(it.currentPillsDomain, it.pillDomains.size) }
    }

    override fun showContent(show: Boolean) {
        binding.cardRoot.visibility = if (show) View.VISIBLE else View.GONE
        // shown again after a saved visualization: the edit screen closes with its result
        if (isEditMode) interactionListener?.onActionMessage(getString(R.string.EDIT_ANSWER_CONTROLLER_SAVING_ACTION_SUCCESS_MESSAGE))
    }

    override fun updateFollowState(followPermission: FollowPermission, query: Query, maxNumberOfFollowsAllowed: Int?, followId: String?) {
        // Stores the follow state and id on the current domain without redrawing.
        presenter?.currentPillsDomain?.let {
            it.followPermission = followPermission
            it.followId = followId
        }
    }

    // CustomDateFrequencyText.ICustomDateFrequencyCallback

    override fun onIntervalSelected(queryId: String, attachableIds: List<String>, abstractTemporalElement: AbstractTemporalElement, title: String?, position: Int) {
        // Ignored while the bulk add-to-track message is shown.
        if (binding.bulkAddToTrackMessageContainer.root.visibility == View.VISIBLE) return
        // The request carries sourceTag so that it names this screen.
        globalCallback?.openIntervalSelector(queryId, attachableIds, sourceTag, abstractTemporalElement, title, position)
    }

    override fun onFrequencySelected(selectedFrequency: String, cuesList: MutableList<String>, title: String, position: Int) {
        if (binding.bulkAddToTrackMessageContainer.root.visibility == View.VISIBLE) return
        globalCallback?.openPeriodicitySelection(selectedFrequency, cuesList, title, position, sourceTag)
    }

    override fun onCustomIntervalRequested() {
        globalCallback?.showIntervalNotAvailable(AskApplication.getAppContext().getString(R.string.ASK_CARD_INTERVAL_NOT_AVAILABLE_TITLE))
    }

    // Rendering

    private fun updateUi(pillsDomain: PillsDomain?, position: Int, height: Double) {
        // Without a domain, or once detached, nothing changes on screen.
        if (pillsDomain == null || !isAdded) return
        binding.errorState.root.visibility = View.GONE
        // Pill navigation appears only when the presenter holds more than one domain.
        interactionListener?.setPillsNavigationVisible((presenter?.pillDomains?.size ?: 0) > 1)
        AnswerInterpretationUtils.setInterpretationText(pillsDomain, binding.cardTitle, false, false)
        // The latest answer wins over the original response; the same rule picks the query below.
        val answer: Response? = pillsDomain.latestAnswer?.answer ?: pillsDomain.response
        // Three states are checked in order: data too big shows its message, an empty or null
        // result shows no data, and otherwise the chart and its extras are built.
        if (pillsDomain.bigAnswer) {
            binding.dataBigPanel.visibility = View.VISIBLE
            binding.dataTooBigMessageText.text = Utility.getDataTooBigMessage()
            binding.chartPanel.visibility = View.GONE
        } else if (answer?.result.isNullOrEmpty()) {
            binding.chartPanel.visibility = View.GONE
            binding.dataBigPanel.visibility = View.GONE
            binding.noDataFoundPanel.visibility = View.VISIBLE
            interactionListener?.setAnswerOptionsVisible(false)
        } else {
            binding.chartPanel.visibility = View.VISIBLE
            binding.dataBigPanel.visibility = View.GONE
            binding.noDataFoundPanel.visibility = View.GONE
            binding.infoText.visibility = if (pillsDomain.info != null) View.VISIBLE else View.GONE
            binding.infoText.text = pillsDomain.info ?: ""
            val visualisation = answer?.visualisation
            // The stored visualization is kept only if the answer still suggests it (case
            // ignored). Otherwise it falls back to the preferred type. For example, a stored type
            // C with suggestions A and B becomes the preferred type.
            val selected = visualisation?.suggestedTypes?.firstOrNull { it.type.equals(pillsDomain.selectedVisualization, true) }
            if (selected == null) pillsDomain.selectedVisualization = visualisation?.preferredType?.type
            showVisualizations(pillsDomain, position)
            interactionListener?.setAnswerOptionsVisible(true)
            (selected ?: visualisation?.preferredType)?.let { renderVisualization(it.type, pillsDomain, height, it) }
            // The check suspends, and QueryEligibleForAutoAnalysis checks isAdded after it returns
            // before touching the button.
            CoroutineScope(Dispatchers.Main).launch {
                QueryEligibleForAutoAnalysis.qualifyForAutoAnalysis(pillsDomain, this@ShowMoreFragment)
            }
            showQueryError(pillsDomain.latestAnswer?.query ?: pillsDomain.query)
            // A stored curated analysis is shown and passed to the view model; without one, the
            // view model's copy is cleared.
            pillsDomain.curatedAnalysis?.let {
                updateCuratedAnalysis(it, false)
                getViewModel().updateCuratedAnalysis(it)
            } ?: getViewModel().clearCuratedAnalysis()
            binding.cuddleRecommendationPanel.visibility = View.VISIBLE
            // Pills are requested only when none are cached on the domain. A cached map lays out
            // the buttons at once; otherwise MorePillsConsumer calls setupPillButtons when the
            // request returns.
            if (pillsDomain.moreMapOfPills.isNullOrEmpty()) loadMorePills(pillsDomain, position) else setupPillButtons(pillsDomain, position)
            // Follow status is requested only outside edit mode and only when the current domain
            // has a query.
            if (!isEditMode && presenter?.currentPillsDomain?.query != null) presenter?.followInsight()
            binding.periodCalenderBasis.text = getString(R.string.FISCAL_PERI, Utility.getDateOptionLabel(pillsDomain.query?.calendarBasis))
        }
        // From here on, everything runs in all three states.
        binding.dataLargeMessagePanel.visibility = if (pillsDomain.isDataTooLarge) View.VISIBLE else View.GONE
        binding.customDateFrequencyText.bind(
            AnswerInterpretationUtils.getPeriodTitleFor(pillsDomain),
            AnswerInterpretationUtils.describeInterval(AskApplication.appContext, pillsDomain.latestAnswer?.query ?: pillsDomain.query),
            pillsDomain, this, position, binding.transactionDate
        )
        // False for a null answer or an empty attribute list, which hides the curated open button.
        val hasAttributes = !answer?.resultMetadata?.attributes.isNullOrEmpty()
        binding.analysisPanel.curatedAnalysisOpenBoBtn.visibility = if (hasAttributes) View.VISIBLE else View.GONE
        // The onboarding indicator shows until the onboarding preference is true.
        if (hasAttributes && !Utility.getBooleanPreference(AskApplication.appContext, "PREF_ONBOARDING_CURATED_ANALYSIS", false)) {
            binding.customIndicatorForOnboarding.visibility = View.VISIBLE
        }
        val selectedVisualization = pillsDomain.selectedVisualization
        // The y-axis switch appears only in edit mode, for a selected visualization that
        // WidgetUtil allows a slider for.
        binding.editEnableYAxisPanel.visibility =
            if (isEditMode && selectedVisualization != null && WidgetUtil.canShowSlider(selectedVisualization)) View.VISIBLE else View.GONE
        // The listener is detached while the stored value is set, so restoring autoScaleYAxis does
        // not fire FragmentToggleListener as if the user had toggled it.
        binding.editYAxisSetting.setOnCheckedChangeListener(null)
        binding.editYAxisSetting.isChecked = pillsDomain.autoScaleYAxis
        binding.editYAxisSetting.setOnCheckedChangeListener(FragmentToggleListener(this))
        // The card shows and the host hears the answer loaded in every state, including no data
        // and data too big.
        binding.cardRoot.visibility = View.VISIBLE
        interactionListener?.setAnswerLoaded(true)
        interactionListener?.setActionsEnabled(true)
        hideLoading()
    }

    private fun showQueryError(query: Query?) {
        // Without a query, the analysis panel stays as it is.
        if (query == null) return
        binding.analysisPanel.root.visibility = View.VISIBLE
        binding.analysisPanel.exploreButton.setOnClickListener(MultiActionClickListener(this, query))
    }

    private fun showVisualizations(item: PillsDomain, position: Int) {
        val answer: Response? = item.latestAnswer?.answer ?: item.response
        // The preferred type comes first, then each supported suggestion not yet listed. For
        // example, preferred A with suggestions B, A, C gives A, B, C when all are supported.
        val visualizations = ArrayList<String>()
        answer?.visualisation?.preferredType?.type?.let { if (WidgetUtil.isSupportedType(it)) visualizations.add(it) }
        answer?.visualisation?.suggestedTypes?.forEach { type ->
            type.type?.let { if (WidgetUtil.isSupportedType(it) && !visualizations.contains(it)) visualizations.add(it) }
        }
        // Old icons are cleared before the early return, so data too large leaves the row empty
        // and hidden.
        binding.visualisationLayout.removeAllViews()
        if (item.isDataTooLarge) {
            binding.visualisationLayout.visibility = View.GONE
            return
        }
        binding.visualisationLayout.visibility = View.VISIBLE
        val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
        // Each icon gets its own listener, which holds the list, its index and the selection at
        // build time. The selected type, compared ignoring case, is tinted ink and the rest gray.
        for ((index, visualizationType) in visualizations.withIndex()) {
            val imageView = ImageView(context)
            binding.alternateVisualizationPanel.setVisualizationImage(imageView, visualizationType)
            val params = LinearLayout.LayoutParams(wrap, wrap)
            // These margins and padding are raw pixels, not dp.
            params.setMargins(16, 16, 16, 8)
            imageView.layoutParams = params
            imageView.setPadding(8, 8, 8, 8)
            binding.visualisationLayout.addView(imageView)
            val color = if (visualizationType.equals(item.selectedVisualization, true)) R.color.ink else R.color.gray_400
            imageView.setColorFilter(resources.getColor(color), PorterDuff.Mode.SRC_IN)
            imageView.setOnClickListener(
                VisualizationOptionClickListener(item, visualizations, index, this, item.selectedVisualization, position, imageView)
            )
        }
        // The table settings link is added only when the selection equals "TABLE" exactly; unlike
        // the tint, this comparison is case-sensitive.
        if (item.selectedVisualization == "TABLE") {
            val settings = TextView(context)
            settings.text = resources.getString(R.string.VIZ_SETTINGS_CTA)
            settings.setPadding(8, 8, 8, 8)
            binding.visualisationLayout.addView(settings)
            settings.setOnClickListener(ShowMoreClickListener(this, 9))
        }
        binding.alternateVisualizationPanel.showVisualization(visualizations, item.selectedVisualization)
    }

    private fun renderVisualization(viewType: String?, answerDomain: PillsDomain, dimensions: Double, visualization: PreferredType) {
        // A null type neither renders nor notifies the host.
        if (viewType == null) return
        binding.chart.removeAllViews()
        // The container takes the requested height while the view is built and returns to wrap
        // content once the view is added; a height of 0 or less wraps from the start.
        setContainerHeight(dimensions)
        try {
            // The chosen visualization is serialized onto the domain before WidgetUtil, which
            // receives the domain, builds the view.
            answerDomain.setVisualizationJson(Utility.createObjectMapper().writeValueAsString(visualization))
            answerDomain.setSummaryView(false)
            val view = WidgetUtil(viewType, answerDomain, binding.chart.context, 0.0, false, true).render()
            webView = view
            binding.chart.addView(view)
            setContainerHeight(0.0)
            if (view is WebView) {
                // A WebView page gets a BaseJavascriptCallback holding both the original and
                // latest queries and this screen's tag, under a fixed interface name.
                view.addJavascriptInterface(
                    BaseJavascriptCallback(answerDomain.query, sourceTag, answerDomain.latestAnswer?.query), "cuddleV2"
                )
            }
            val lp = binding.chart.layoutParams as RelativeLayout.LayoutParams
            // Types containing TABLE or LIST (any case) run edge to edge; other charts get 16dp
            // side margins.
            val margin = if (viewType.contains("TABLE", true) || viewType.contains("LIST", true)) 0 else Utility.dpToPxFromSystem(16)
            lp.leftMargin = margin
            lp.rightMargin = margin
            lp.marginStart = margin
            lp.marginEnd = margin
            binding.chart.visibility = View.VISIBLE
            view?.setOnTouchListener(ShowMoreTouchListener(this, viewType))
            if (WidgetUtil.isSupportedType(viewType)) interactionListener?.onVisualisationSelected()
            binding.chart.requestLayout()
        } catch (ex: Exception) {
            // A failure while serializing or building is printed, and the host is still told to
            // refresh below.
            ex.printStackTrace()
        }
        interactionListener?.onRefreshAnswerView(sourceTag)
    }

    private fun setContainerHeight(height: Double) {
        val layoutParams = binding.chart.layoutParams as RelativeLayout.LayoutParams
        // Heights are truncated to whole pixels, so 240.7 becomes 240; 0 or a negative value means
        // wrap content.
        layoutParams.height = if (height > 0) height.toInt() else RelativeLayout.LayoutParams.WRAP_CONTENT
        binding.chart.layoutParams = layoutParams
    }

    private fun loadMorePills(domain: PillsDomain, position: Int) {
        // Needs both the original response and the original query; the latest answer is not used
        // here.
        val response = domain.response ?: return
        val query = domain.query ?: return
        disposable?.dispose()
        // Retried up to three more times. Later errors and completion are ignored, leaving the
        // buttons as they were.
        disposable = Utility.createRetrofit().create(IAskService::class.java)
            .getMorePills(MorePillsRequest(response, query))
            .subscribeOn(Schedulers.io())
            .retry(3L)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MorePillsConsumer(domain, this, position), Consumer { }, Action { })
    }

    fun setupPillButtons(pillDomain: PillsDomain, sumPillValue: Int) {
        // PillsUtils groups the pills using sumPillValue. An empty or missing BENCHMARK_ACROSS or
        // BY_PILL group hides its button, but the listener is attached either way, with 0 for
        // benchmark and 1 for breakdown.
        val groupedPills = PillsUtils.groupPills(pillDomain.moreMapOfPills, sumPillValue)
        val benchmark = groupedPills["BENCHMARK_ACROSS"]
        binding.benchmarkButton.visibility = if (benchmark.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.benchmarkButton.setOnClickListener(ShowMoreBreakdownClickListener(this, groupedPills, 0))
        val breakdown = groupedPills["BY_PILL"]
        binding.segmentButton.visibility = if (breakdown.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.segmentButton.setOnClickListener(ShowMoreBreakdownClickListener(this, groupedPills, 1))
    }

    fun handleScroll() {
        val height = cardHeight ?: 0
        // Reports true while the scroll is at or above the card height: with height 600, scrollY
        // 450 gives true and 601 gives false.
        if (height > 0) interactionListener?.onContentScrolled(binding.scrollView.scrollY <= height)
    }

    fun hideLoadingViews() {
        binding.blurView.visibility = View.GONE
        binding.slidingDeck.visibility = View.GONE
    }

    // Closes the bulk add-to-track panels of the explore section
    fun hideAnimatedPanels() {
        // The flag is read through the BaseJavascriptCallback class rather than an instance, so
        // clearing it ends bulk selection for every chart page.
        BaseJavascriptCallback.isBulkToAddSelectionModeEnabled = false
        binding.addToTrackActionPanel.root.visibility = View.GONE
        binding.bulkAddToTrackMessageContainer.root.visibility = View.GONE
    }

    // Edit screen: the save button follows whether the chart differs from the saved one
    fun checkEditFragmentExit() {
        // Outside edit mode nothing happens; in edit mode each call asks the host to enable
        // saving.
        if (!isEditMode) return
        interactionListener?.enableSaveButton()
    }

    fun sendExploreQuery(query: Query) {
        AnalyticsHelper.trackEvent("Explore", AnalyticsHelper.pairsToJson(Pair("From", "Trackboard detail")))
        // Only the error path enables the explore button again.
        binding.analysisPanel.exploreButton.isEnabled = false
        setLoading(true)
        disposable = Utility.createRetrofit().create(IAskService::class.java)
            .getQueryDetails(query)
            .subscribeOn(Schedulers.io())
            .retry(3L)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { groupResponse -> showExploreData(groupResponse) }, Consumer {
                // Once the retries are used up, loading ends, the button is restored and a
                // snackbar explains the failure.
                setLoading(false)
                binding.analysisPanel.exploreButton.isEnabled = true
                interactionListener?.showSnackbar(getString(R.string.EXPLORE_SCREEN_SNACK_COULDNT_LOAD_EXPlORE))
            }, Action { })
    }

    override fun showExploreData(groupResponseVO: GroupResponseVO?, isLastInGroup: Boolean, periodData: String) {
        // Ignored after detach or for a null response; otherwise the group is stored on the
        // current domain.
        if (!isAdded || groupResponseVO == null) return
        presenter?.currentPillsDomain?.groupResponseVO = groupResponseVO
        setLoading(false)
        binding.exploreContainer.visibility = View.VISIBLE
        // The screen width in pixels, read from the default display, goes to the explore view with
        // this screen's tag and host listener. The lambda forwards the view's loading flag to
        // setLoading.
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        binding.exploreContainer.updateExploreOutput(
            groupResponseVO, true, null, false, true, sourceTag, interactionListener as Any, displayMetrics.widthPixels
        ) { setLoading(it) }
    }

    fun searchCuratedAnalysis(attribute: Attribute, from: String, query: Query?) {
        showLoading()
        // The search runs on IO in the view's lifecycle scope, so it is cancelled with the view;
        // the results are applied on Main.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val curatedList = getViewModel().searchCuratedAnalysis(attribute, query, null, null, null)
            withContext(Dispatchers.Main) {
                hideLoading()
                // Only the first match is used; an empty or null list simply ends loading.
                if (!curatedList.isNullOrEmpty()) {
                    AnalyticsHelper.trackEvent("Curated Analysis", AnalyticsHelper.pairsToJson("From" to from))
                    presenter?.currentPillsDomain?.curatedAnalysis = curatedList[0]
                    updateCuratedAnalysis(curatedList[0], false)
                    getViewModel().updateCuratedAnalysis(curatedList[0])
                }
            }
        }
    }

    fun updateCuratedAnalysis(curatedAnalysis: CuratedAnalysis, isAddedToHome: Boolean) {
        binding.exploreContainer.visibility = View.VISIBLE
        // The three lambdas handle a new track (converted, pushed onto the presenter's stack and
        // shown), clearing the analysis, and opening the interval selector.
        binding.exploreContainer.updateCuratedAnalysisOutput(curatedAnalysis, isAddedToHome, resources.displayMetrics.widthPixels,
            { tracks ->
                ai.cuddle.converters.Converters.fromTracks(tracks)?.let { domain ->
                    presenter?.let {
                        // pillIndex, pillDomains and currentPillsDomain advance together, as they
                        // do in onDrillDown.
                        it.pillIndex++
                        it.pillDomains.add(domain)
                        it.currentPillsDomain = domain
                        showPillAnswer(domain, it.pillDomains.size)
                    }
                }
            },
            { getViewModel().clearCuratedAnalysis() },
            {
                // The first temporal of the lambda's value, or null, is passed as the current
                // element, under a tag separate from sourceTag.
                globalCallback?.openIntervalSelector(curatedAnalysis.curatedAnalysisId ?: "",
                    arrayListOf("Day", "Week", "Month", "Quarter", "Year"),
                    "SHOW_MORE_TRACK_FRAGMENT_CURATED_ANALYSIS", it?.temporals?.getOrNull(0), null, null)
            })
    }

    fun showShareProgress() {
        binding.sharePanel.visibility = View.VISIBLE
        binding.loadingView.text = getString(R.string.share_wait_message)
        binding.loadingPanel.visibility = View.VISIBLE
        // ContentLoader runs on IO and ResultConsumer gets the result on the main thread. A
        // failure shows a toast and hides both panels.
        disposable = Observable.create(ContentLoader(this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ResultConsumer(this, false), Consumer {
                Toast.makeText(activity, getString(R.string.share_wait_message_share_faliure), Toast.LENGTH_SHORT).show()
                binding.sharePanel.visibility = View.GONE
                binding.loadingPanel.visibility = View.GONE
            }, DialogActionDispatcher(this))
    }

    // Events of the chart page and of the sheets opened from this screen

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun alternateVisualizationCallbackFromBottomSheet(alternateVisEvent: AlternateVisEvent) {
        // Only events for this screen's tag, compared ignoring case, are handled.
        if (!alternateVisEvent.source.equals(sourceTag, ignoreCase = true)) return
        val domain = presenter?.currentPillsDomain ?: return
        // Saved chart state is cleared before the switch, so the new type starts without it.
        domain.visualizationStateData = null
        domain.selectedVisualization = alternateVisEvent.selectedVis
        checkEditFragmentExit()
        showVisualizations(domain, alternateVisEvent.positionInList)
        val answer = domain.latestAnswer?.answer ?: domain.response
        val visualisation = answer?.visualisation ?: return
        val preferred = visualisation.preferredType
        // The preferred type is used when it matches the choice, otherwise the first matching
        // suggestion; an unknown choice only redraws the icons.
        if (preferred?.type.equals(alternateVisEvent.selectedVis, ignoreCase = true) && preferred != null) {
            renderVisualization(preferred.type, domain, 0.0, preferred)
        } else {
            visualisation.suggestedTypes?.firstOrNull { it.type.equals(alternateVisEvent.selectedVis, true) }?.let {
                renderVisualization(it.type, domain, 0.0, it)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDrillDown(drillDownTrackEvent: DrillDownTrackEvent) {
        val presenter = presenter ?: return
        val domain = drillDownTrackEvent.pillsDomain
        // A drill-down without a response shows the error state instead of being pushed.
        if (domain?.response == null) {
            showError("")
            return
        }
        // Pushes the new domain, makes it current and renders it with the new stack size.
        presenter.pillIndex++
        presenter.pillDomains.add(domain)
        presenter.currentPillsDomain = domain
        showPillAnswer(domain, presenter.pillDomains.size)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPillsSelected(pills: PillFromTrackEvent) {
        val presenter = presenter ?: return
        // There is no source check here. The new domain carries the pill's query and the current
        // question id, and the last domain in the stack records the chosen pill label.
        val domain = PillsDomain(null, presenter.currentPillsDomain?.questionId, pills.positionOfAnswerInList)
        domain.pillsQuery = pills.query
        presenter.pillDomains.lastOrNull()?.selectedPill = pills.query.label
        presenter.processPills(domain, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPeriodPillsSelected(pills: PeriodPills) {
        // Only for this screen's tag, compared exactly. The current query, latest first, becomes
        // the pill query of a new period-pill domain.
        if (pills.source != sourceTag) return
        val presenter = presenter ?: return
        val current = presenter.currentPillsDomain ?: return
        val query = current.latestAnswer?.query ?: current.query ?: return
        val domain = PillsDomain(null, current.questionId, -1)
        domain.isPeriodPill = true
        domain.pillsQuery = query
        presenter.processPills(domain, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateChartHeight(updateWebViewHeightEvent: UpdateWebViewHeightEvent) {
        // Asks the page to report its body height through WebViewResizer; only a WebView chart is
        // asked.
        if (!updateWebViewHeightEvent.source.equals(sourceTag, true)) return
        (webView as? WebView)?.loadUrl("javascript:window.WebViewResizer.processHeight(document.querySelector('body').offsetHeight);")
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun getVisualizationState(getVisualizationStateEvent: GetVisualizationStateEvent) {
        if (!getVisualizationStateEvent.source.equals(sourceTag, true)) return
        presenter?.currentPillsDomain?.setVisualizationStateData(getVisualizationStateEvent.data)
        activity?.runOnUiThread { checkEditFragmentExit() }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onColumnSettingsClicked(chartDropdownClickEvent: ChartDropdownClickEvent) {
        // Sticky events for other tags stay posted. This tag's event is removed before Gson parses
        // its data into ColumnSettings.
        if (chartDropdownClickEvent.source != sourceTag) return
        EventBus.getDefault().removeStickyEvent(chartDropdownClickEvent)
        globalCallback?.showColumnSettings(Gson().fromJson(chartDropdownClickEvent.data, ColumnSettings::class.java))
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onTablePivot(tablePivot: TablePivot) {
        // Without a WebView chart, the sticky pivot stays posted and is delivered again on a later
        // registration.
        val view = webView as? WebView ?: return
        EventBus.getDefault().removeStickyEvent(tablePivot)
        // The pivot is serialized to JSON and passed to the page's pivotTable function.
        view.loadUrl("javascript:pivotTable(" + Utility.createObjectMapper().writeValueAsString(tablePivot.tablePivot) + ')')
        checkEditFragmentExit()
    }
}
