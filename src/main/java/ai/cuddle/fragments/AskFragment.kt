/*
 * Shows the Ask screen's answers and the panels around them, implementing AskView so that calls
 * such as showLoader, onAnswerProcessed and showError update the layout. Answers are kept in
 * answerDomains, which outlives the view and is redrawn when a new view is created. Interpretation
 * changes arrive as bus events: a tapped measure, business object or topic opens a picker, the
 * pick is stored on the presenter, and a QuestionEvent is posted that onQuestionEvent passes back
 * to the presenter. Bus registration and Rx subscriptions span onViewCreated to onDestroyView.
 */
package ai.cuddle.fragments

import ai.cuddle.AbstractMainActivity
import ai.cuddle.ActionClickListener
import ai.cuddle.AskApplication
import ai.cuddle.adapters.AnswerAdapterNew
import ai.cuddle.adapters.DataDiscoveryAllTransactionsAdapter
import ai.cuddle.adapters.OnboardingQuestionAdapter
import ai.cuddle.custom.DataDiscoveryTransactionsView
import ai.cuddle.custom.VoiceDialog
import ai.cuddle.custom.explore.ExploreDropDownView
import ai.cuddle.data.WebSocketResult
import ai.cuddle.databinding.FragmentAskBinding
import ai.cuddle.event.wrapper.BOChangeEvent
import ai.cuddle.event.wrapper.DataDiscoveryAllTransactionsEvent
import ai.cuddle.event.wrapper.MeasureChangeEvent
import ai.cuddle.event.wrapper.QuestionEvent
import ai.cuddle.event.wrapper.ShowBusinessObjectListEvent
import ai.cuddle.event.wrapper.TopicChangeEvent
import ai.cuddle.fragments.callbacks.IDataDiscoveryCallbacks
import ai.cuddle.fragments.callbacks.IGlobalCallback
import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.PeriodPillsForAsk
import ai.cuddle.models.Pills
import ai.cuddle.models.answer.Attribute
import ai.cuddle.models.answer.Query
import ai.cuddle.models.answer.explore.QueryVO
import ai.cuddle.models.configurations.Guides
import ai.cuddle.models.query.interpretation.BusinessObjectChanges
import ai.cuddle.models.query.interpretation.elements.BusinessObjectElement
import ai.cuddle.models.query.interpretation.elements.curatedAnalysis.TopicElement
import ai.cuddle.models.query.interpretation.elements.measure.MeasureElement
import ai.cuddle.models.user.info.UserConfig
import ai.cuddle.presenter.AskPresenter
import ai.cuddle.salespulse.R
import ai.cuddle.utils.CustomMenuItem
import ai.cuddle.utils.QIUtils
import ai.cuddle.utils.Utility
import ai.cuddle.views.AskView
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The Ask tab: answer cards of the asked question, and recent, onboarding and suggested questions and guides. */
class AskFragment : Fragment(), AskView, MeasureInterpretationListDialogFragment.OnMeasureInterpretationChange,
    BOInterpretationListDialogFragment.onBOInterpretationChange, TopicInterpretationListDialogFragment.onTopicInterpretationChange {

    /** Host of the Ask tab (the main activity). */
    interface OnAskFragmentInteractionListener {
        fun showAnswerMenu(
            answerDomain: AnswerDomain,
            menuItems: ArrayList<CustomMenuItem>,
            trackboardName: String?,
            followId: String?
        )

        /**
         * Called by onPeriodPillsForAsk with no attribute and height 0, to open an answer for the
         * picked period.
         */
        fun onAnswerHeightMeasured(
            answerDomain: AnswerDomain,
            attribute: Attribute?,
            height: Int,
            source: String?,
            periodPillsForAsk: PeriodPillsForAsk?
        )

        fun showQueryDropDown(queries: ArrayList<QueryVO>, title: String, subtitle: String, dropDownView: ExploreDropDownView)

        fun showBottomSheet(pills: ArrayList<Pills>, source: String, title: String?)

        /**
         * Called by onPillsSelected with the answer found at the pill's list position.
         */
        fun onPillPicked(answerDomain: AnswerDomain, pills: Pills)
    }

    companion object {
        const val REQUEST_CODE_COLUMN_SETTINGS = 1001
        /**
         * Number of transactions shown as chips. For example, 5 transactions give 2 chips, and the
         * other 3 are listed behind see-all.
         */
        const val TRANSACTION_CHIPS = 2
    }

    /**
     * Non-null only between onCreateView and onDestroyView. Callbacks that may run outside that
     * window use binding?. and then do nothing.
     */
    var binding: FragmentAskBinding? = null
    var presenter: AskPresenter? = null
    var listener: OnAskFragmentInteractionListener? = null
    var globalCallback: IGlobalCallback? = null
    var voiceDialogCallbacks: VoiceDialog.IVoiceDialogCallbacks? = null
    var answerAdapter: AnswerAdapterNew? = null
    var onboardingQuestionAdapter: OnboardingQuestionAdapter? = null
    var userConfig: UserConfig? = null
    var guides: List<Guides> = emptyList()
    /**
     * Set through setSingleRequest. It gates the interpretation text, the partial-info panel and
     * the curated-analysis onboarding.
     */
    private var isSingleRequest = false

    /**
     * Tag values for partialInfoRoot; onViewCreated starts it with the open tag.
     */
    val partialInfoOpenTag = "PARTIAL_INFO_OPEN"
    val partialInfoCloseTag = "PARTIAL_INFO_CLOSE"

    /**
     * Kept across view recreation. It is passed to the adapter when the adapter is created and
     * again through setAnswers after each change.
     */
    override val answerDomains = ArrayList<AnswerDomain>()

    /**
     * Holds the current view's Rx subscriptions; cleared in onDestroyView and refilled in the next
     * onViewCreated.
     */
    private val subscriptions = CompositeDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each host role is taken only if the context implements it; otherwise the field stays
        // null.
        listener = context as? OnAskFragmentInteractionListener
        globalCallback = context as? IGlobalCallback
        voiceDialogCallbacks = context as? VoiceDialog.IVoiceDialogCallbacks
        if (presenter == null) {
            AskPresenter(this, context)
        }
        (context as? AbstractMainActivity)?.askPresenter = presenter
    }

    override fun onDetach() {
        // Host references are dropped before detaching, so no later callback reaches the activity
        // being left.
        listener = null
        globalCallback = null
        voiceDialogCallbacks = null
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val fragmentBinding = FragmentAskBinding.inflate(inflater, container, false)
        binding = fragmentBinding
        return fragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding was assigned in onCreateView, which runs before this method.
        val b = binding!!
        answerAdapter = AnswerAdapterNew(answerDomains, listener, globalCallback)
        b.answerList.layoutManager = LinearLayoutManager(context)
        b.answerList.adapter = answerAdapter
        b.answerList.isNestedScrollingEnabled = false

        // The number passed to AskClickListener selects the action of each click; the controls use
        // kinds 0 to 6.
        b.bottomSheetLayout.nextButton.setOnClickListener(AskClickListener(this, 0))
        b.bottomSheetLayout.cancelButton.setOnClickListener(AskClickListener(this, 1))
        b.partialInfoRoot.tag = partialInfoOpenTag
        b.partialInfoRoot.setOnClickListener(AskClickListener(this, 2))
        // The tag records the suggestion state as a string: the hide title here, switched to the
        // show title by hideSuggestedQuestions.
        b.btnSuggestCTA.tag = getString(R.string.EMAIL_LOGIN_SCREEN_HIDE_BUTTON_TITLE)
        b.btnSuggestCTA.setOnClickListener(AskClickListener(this, 3))
        b.llClearSearch.setOnClickListener(AskClickListener(this, 4))
        b.llCurrated.setOnClickListener(AskClickListener(this, 5))
        b.ivCurratedClose.setOnClickListener(AskClickListener(this, 6))
        // AskFragmentCallback with kind 0 is used both for this scroll listener and for the
        // user-config subscriber below.
        b.nestedScrollView.setOnScrollChangeListener(AskFragmentCallback(this, 0))
        // Runs later from the animation view, so it goes through binding?. in case the view is
        // already gone.
        b.askAnimationView.showAddToTrackButtonCallback = {
            binding?.bottomSheetLayout?.root?.visibility = View.VISIBLE
        }
        b.recentQuestionsLayout.setupRecentQuestions(voiceDialogCallbacks) {}
        // auto-suggest: the replies to the typed text (AbstractMainActivity.requestAutoSuggest); a picked one goes into the question
        val host = activity as? AbstractMainActivity
        b.recentQuestionsLayout.setupAutoSuggest(ViewGroup.LayoutParams.WRAP_CONTENT)
        b.recentQuestionsLayout.setCallbackForOnSelectAutoSuggestFromList { item -> host?.mainActivityBinding?.askInput?.selectAutoSuggestItem(item) }
        // Observing with viewLifecycleOwner stops the observer with this view. Only
        // MessageResponse results reveal and fill the recent-questions layout; other results are
        // ignored.
        host?.mainViewModel?.searchResult?.observe(viewLifecycleOwner) { result ->
            if (result is WebSocketResult.MessageResponse) {
                binding?.recentQuestionsLayout?.visibility = View.VISIBLE
                binding?.recentQuestionsLayout?.showSearchResults(result.data)
            }
        }

        // observeOn(mainThread) delivers each subject's values on the UI thread, where views may
        // be changed. Kinds 0, 1 and 2 handle user config, onboarding questions and guides.
        subscriptions.add(
            AskApplication.userConfigSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(AskFragmentCallback(this, 0))
        )
        subscriptions.add(
            AskApplication.onboardingQuestionsSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(AskFragmentCallback(this, 1))
        )
        subscriptions.add(
            AskApplication.guidesSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(AskFragmentCallback(this, 2))
        )
        // EventBus.register throws for a subscriber that is already registered; the check prevents
        // that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Answers survive onDestroyView, so a recreated view redraws them immediately instead of
        // staying in the empty state.
        if (answerDomains.isNotEmpty()) {
            onAnswerProcessed()
        }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        // clear, unlike dispose, leaves the CompositeDisposable usable, so the next onViewCreated
        // can add to it again.
        subscriptions.clear()
        presenter?.disposeSubscription()
        // After this, binding?. calls from late callbacks do nothing.
        binding = null
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuestionEvent(event: QuestionEvent) {
        // Questions from other screens and the re-asks posted by askAgain both arrive here, on the
        // main thread.
        presenter?.submitQuestion(event)
    }

    /** A measure of the interpretation was tapped (QIUtils.showInterpretation): pick another one of its alternatives. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMeasureChange(event: MeasureChangeEvent) {
        // The current measure is stored before the picker opens; onMeasureSelected later sets
        // newMeasure, so the presenter holds both.
        presenter?.oldMeasure = event.selectedMeasureElement
        val picker = MeasureInterpretationListDialogFragment()
        picker.elements = event.alternateMeasure
        picker.show(childFragmentManager, "MeasureInterpretationListDialogFragment")
    }

    /** The question is asked again with the picked measure, as feedback on its interpretation (AskPresenter.submitQuestion). */
    override fun onMeasureSelected(measure: MeasureElement?) {
        val p = presenter ?: return
        // A missing presenter or a null pick returns without asking again. askAgain posts the
        // interpretation's original query with interpretationChanged set to true.
        p.newMeasure = measure ?: return
        askAgain()
    }

    /** The project's transactions (MainViewModel; sticky, as the welcome screen can delay the Ask tab): the first ones as
     *  chips, "see all" lists the others; a chip opens its detail (IDataDiscoveryCallbacks.onTransactionsClick). */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onAllTransactions(event: DataDiscoveryAllTransactionsEvent) {
        // Without a bound view holding the discovery panel, or a host implementing
        // IDataDiscoveryCallbacks, the event is skipped. Being sticky, it is delivered again on
        // the next registration.
        val discovery = binding?.root?.findViewById<DataDiscoveryTransactionsView>(R.id.dataDiscoveryTransactionsView) ?: return
        val callbacks = activity as? IDataDiscoveryCallbacks ?: return
        presenter?.transactions = event.transactions
        // An empty list hides the panel. For example, 2 transactions give 2 chips, a hidden
        // see-all, and an empty remainder for its listener.
        discovery.visibility = if (event.transactions.isEmpty()) View.GONE else View.VISIBLE
        discovery.binding.dataDiscoveryChips.adapter = DataDiscoveryAllTransactionsAdapter(event.transactions.take(TRANSACTION_CHIPS), requireContext(), callbacks, true)
        discovery.binding.transactionsRecyclerView.layoutManager = LinearLayoutManager(context)
        discovery.binding.seeAllView.visibility = if (event.transactions.size > TRANSACTION_CHIPS) View.VISIBLE else View.GONE
        discovery.binding.seeAllView.setOnClickListener(ActionClickListener(event.transactions.drop(TRANSACTION_CHIPS), discovery, callbacks))
    }

    /** A period picked for an answer card (PeriodPillSelectorDialog): its detail opens on the answer for that period. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPeriodPillsForAsk(event: PeriodPillsForAsk) {
        // Only the first answer with the event's documentId is used; with no match, nothing opens.
        val domain = answerDomains.firstOrNull { it.documentId == event.documentId } ?: return
        listener?.onAnswerHeightMeasured(domain, null, 0, "ASK_FRAGMENT", event)
    }

    /** A pill picked in a card's Benchmark / Break down sheet (source ASK_FRAGMENT): the card's detail opens on its answer. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPillsSelected(pills: Pills) {
        // Pills from other sources are ignored. A position outside answerDomains, for example
        // after reset emptied it, also returns without calling the host.
        if (pills.source != "ASK_FRAGMENT") return
        listener?.onPillPicked(answerDomains.getOrNull(pills.positionOfAnswerInList) ?: return, pills)
    }

    /** A business object of the interpretation (or of a curated analysis) was tapped: pick another one. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusinessObjectChange(event: BOChangeEvent) {
        val p = presenter ?: return
        // The change starts with the tapped element and no replacement; onElementSelected sets
        // newBusinessObject.
        p.businessObjectChanges = BusinessObjectChanges(event.selectedBOElement, null)
        // a curated analysis's business object (QIUtils.showCuratedAnalysis) is changed by its identity, a plain one by BUSINESS_OBJECT
        p.curatedAnalysisElement = event.curatedAnalysis.takeIf { it.curatedAnalysisId != null }
        // For example, a plain business object leaves curatedAnalysisElement and changeType null.
        // One inside a curated analysis with an ID sets changeType to the event's identity.
        p.changeType = if (p.curatedAnalysisElement != null) event.identity else null
        val picker = BOInterpretationListDialogFragment()
        picker.elements = event.alternateBO
        picker.show(childFragmentManager, "BOInterpretationListDialogFragment")
    }

    /**
     * Puts the picked element into the change recorded by onBusinessObjectChange, then asks the
     * question again.
     */
    override fun onElementSelected(element: BusinessObjectElement?) {
        val p = presenter ?: return
        p.businessObjectChanges?.newBusinessObject = element ?: return
        askAgain()
    }

    /** An additional entity of a curated analysis was tapped: picked as its business object is (the presenter's ADDITIONAL change). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowBusinessObjectList(event: ShowBusinessObjectListEvent) {
        // A missing curated analysis or identity returns before any picker opens. Otherwise the
        // event is recast as a BOChangeEvent and follows the business-object flow.
        onBusinessObjectChange(BOChangeEvent(event.alternateList, event.oldBusinessObjectElement, event.curated_Analysis ?: return, event.identity ?: return))
    }

    /** The topic of the question's curated analysis was tapped (QIUtils.showCuratedAnalysis): pick another one. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTopicChange(event: TopicChangeEvent) {
        // Unlike the measure and business-object flows, no presenter state is stored here;
        // onTopicSelected sets newTopic.
        val picker = TopicInterpretationListDialogFragment()
        picker.topics = event.alternateTopic
        picker.show(childFragmentManager, "TopicInterpretationListDialogFragment")
    }

    /** The question is asked again for the picked topic (CURATED_ANALYSIS_CHANGE feedback, AskPresenter.submitQuestion). */
    override fun onTopicSelected(topic: TopicElement?) {
        // A null topic returns without asking again.
        presenter?.newTopic = topic ?: return
        askAgain()
    }

    /** Asks the question again, with the change of its interpretation as feedback. */
    private fun askAgain() = EventBus.getDefault().post(QuestionEvent(presenter?.interpretation?.originalQuery, true, null))

    fun fadeOutAskScreenElements() {
        val panel = binding?.bottomSheetLayout?.root ?: return
        // alpha is restored to 1 after hiding, so the panel is opaque the next time it is made
        // visible.
        panel.animate().alpha(0f).withEndAction {
            panel.visibility = View.GONE
            panel.alpha = 1f
        }.start()
    }

    fun updateNudgeVisibility() {
        // The clear-search control shows only while there are answers to clear.
        binding?.llClearSearch?.visibility = if (answerDomains.isNotEmpty()) View.VISIBLE else View.GONE
    }

    override fun isNetworkConnected(): Boolean {
        // Outside AbstractMainActivity no check is made and the network counts as connected.
        // Otherwise, a failed check also shows the no-network message.
        val host = activity as? AbstractMainActivity ?: return true
        if (!host.ensureConnected()) {
            host.showNoNetworkMessage()
            return false
        }
        return true
    }

    override fun showLoader() {
        // A new load hides any earlier error text.
        binding?.errorStateText?.visibility = View.GONE
        binding?.answerLoader?.visibility = View.VISIBLE
    }

    override fun hideLoader() {
        binding?.answerLoader?.visibility = View.GONE
    }

    override fun hideEmptyState() {
        binding?.emptyState?.visibility = View.GONE
    }

    override fun hideSuggestedQuestions() {
        val b = binding ?: return
        b.flSuggestionCarousel.visibility = View.GONE
        // The tag change keeps the suggestion state in step with the hidden carousel.
        b.btnSuggestCTA.tag = getString(R.string.EMAIL_LOGIN_SCREEN_SHOW_BUTTON_TITLE)
    }

    override fun hideAnswerList() {
        binding?.answerList?.visibility = View.GONE
    }

    override fun hideAnswerPanels() {
        val b = binding ?: return
        b.partialInfoRoot.visibility = View.GONE
        b.llCurrated.visibility = View.GONE
        b.errorStateText.visibility = View.GONE
        b.bottomSheetLayout.root.visibility = View.GONE
    }

    override fun hideCruxPanel() {
        val b = binding ?: return
        b.askAnimationView.clearAllViews()
        b.askAnimationView.visibility = View.GONE
    }

    override fun resetInterpretation() {
        binding?.partialInfoRoot?.visibility = View.GONE
        binding?.interpretationText?.visibility = View.GONE
    }

    override fun reset() {
        // The list is cleared and the adapter refreshed even without a view; only the view updates
        // return early when binding is null.
        answerDomains.clear()
        answerAdapter?.setAnswers(answerDomains)
        answerAdapter?.notifyDataSetChanged()
        val b = binding ?: return
        hideAnswerPanels()
        hideCruxPanel()
        b.llClearSearch.visibility = View.GONE
        b.emptyState.visibility = View.VISIBLE
    }

    override fun setSingleRequest(isSingleRequest: Boolean) {
        this.isSingleRequest = isSingleRequest
    }

    override fun onAnswerProcessed() {
        val b = binding ?: return
        // singleOrNull yields an answer only when exactly one exists. For example, one answer with
        // no response but an error shows that error instead of the list, while two answers, one of
        // them failed, both go to the adapter.
        val failed = answerDomains.singleOrNull()
        if (failed != null && failed.response == null && failed.error != null) {
            // A null display message makes showError fall back to ERROR_STATE_ASK_MESSAGE.
            showError(failed.error?.displayMessage)
            return
        }
        b.answerList.visibility = View.VISIBLE
        b.emptyState.visibility = if (answerDomains.isEmpty()) View.VISIBLE else View.GONE
        answerAdapter?.setAnswers(answerDomains)
        answerAdapter?.notifyDataSetChanged()
        val interpretation = presenter?.interpretation
        // The interpretation shows only for a single request that has one; a non-empty
        // curatedAnalysis selects the curated rendering.
        if (isSingleRequest && interpretation != null) {
            if (interpretation.curatedAnalysis.isNullOrEmpty()) QIUtils.showInterpretation(interpretation, b.interpretationText)
            else QIUtils.showCuratedAnalysis(interpretation, b.interpretationText)
            b.interpretationText.visibility = View.VISIBLE
        } else {
            b.interpretationText.visibility = View.GONE
        }
        // Partial info comes from the first answer only and, like the interpretation, appears only
        // for a single request.
        val info = answerDomains.firstOrNull()?.info
        if (isSingleRequest && !info.isNullOrEmpty()) {
            b.partialInfoDetails.text = info
            b.partialInfoRoot.visibility = View.VISIBLE
        } else {
            b.partialInfoRoot.visibility = View.GONE
        }
        updateNudgeVisibility()
    }

    override fun showError(message: String?) {
        val b = binding ?: return
        b.answerList.visibility = View.GONE
        b.errorStateText.text = message ?: getString(R.string.ERROR_STATE_ASK_MESSAGE)
        b.errorStateText.visibility = View.VISIBLE
    }

    override fun checkDriverEligibility(domain: AnswerDomain, query: Query) {
        // the presenter found the answer fit for analysis: the host's bottom view offers its driver analysis
        (activity as? AbstractMainActivity)?.mainActivityBinding?.driverAnalysisBottomView?.showDriverAnalysis(query, "ANALYSIS_FRAGMENT_ASK")
    }

    override fun showOnboardingCuratedAnalysis(hasAttributes: Boolean) {
        // The flag defaults to false. For example, with attributes, a single request and no stored
        // flag, the panel shows; if any of the three fails, it is hidden.
        val seen = Utility.getBooleanPreference(AskApplication.appContext, "PREF_ONBOARDING_CURATED_ANALYSIS", false)
        setCuratedAnalysisVisible(hasAttributes && isSingleRequest && !seen)
    }

    override fun setCuratedAnalysisVisible(visible: Boolean) {
        binding?.llCurrated?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun updateTrackStatus() {
        answerAdapter?.setAnswers(answerDomains)  // the adapter holds copies: the follow state changed on the originals
        answerAdapter?.notifyDataSetChanged()
    }

    override fun onTabReselected() {
        // Scrolls the page back to the top when the tab is selected again.
        binding?.nestedScrollView?.smoothScrollTo(0, 0)
    }
}
