/*
 * Routes click events for many unrelated screens through one View.OnClickListener. Each public
 * constructor stores a numeric kind together with a target and an argument, and onClick switches
 * on that kind, casts both values back to the types that constructor accepted and runs the
 * matching action. The actions include hiding views and starting loaders before a presenter
 * fetches more data, forwarding a clicked item to an adapter's listener or callback, logging
 * analytics before opening nudges or analyses, and starting biometric authentication. The three
 * fields are final, so an instance always runs the same branch against the same objects.
 */
package ai.cuddle

import ai.cuddle.adapters.AnswerAdapterNew
import ai.cuddle.adapters.AttributesListAdapter
import ai.cuddle.adapters.AutoSuggestAdapter
import ai.cuddle.adapters.DiagnosticAdapter
import ai.cuddle.adapters.DiagnosticAdapterMoreInfo
import ai.cuddle.adapters.ExploreCarousalAdapter
import ai.cuddle.adapters.ExploreRichListAdapter
import ai.cuddle.adapters.ExploreSimpleListAdapter
import ai.cuddle.adapters.MeasureListAdapter
import ai.cuddle.adapters.NudgesCarouselAdapter
import ai.cuddle.adapters.ProjectSelectionAfterRemovalAdapter
import ai.cuddle.adapters.ProjectSelectionFromLoginAdapter
import ai.cuddle.adapters.ShowMoreAnswerAdapterNew
import ai.cuddle.adapters.holders.AnswerViewHolder
import ai.cuddle.adapters.holders.AttributeViewHolder
import ai.cuddle.adapters.holders.DiagnosticLoadMoreViewHolder
import ai.cuddle.adapters.holders.MeasureViewHolder
import ai.cuddle.adapters.holders.NudgesCarouselViewHolder
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.common.utils.Constants
import ai.cuddle.converters.Converters
import ai.cuddle.custom.BiometricView
import ai.cuddle.custom.autosuggest.CustomAutoSuggestLayout
import ai.cuddle.custom.curatedanalysis.CuratedAnalysisBOListItemView
import ai.cuddle.custom.curatedanalysis.CuratedAnalysisCardView
import ai.cuddle.custom.explore.ExploreShowMoreView
import ai.cuddle.custom.explore.ExploreView
import ai.cuddle.custom.explore.NudgesCarouselView
import ai.cuddle.dialog.ProjectRemovedSelectionDialogLogin
import ai.cuddle.dialog.ProjectSelectionDialogLogin
import ai.cuddle.fragments.AutoAnalysisListFragment
import ai.cuddle.fragments.DiagnosticFragment
import ai.cuddle.fragments.NudgesMoreInfoFragment
import ai.cuddle.fragments.callbacks.IDataDiscoveryCallbacks
import ai.cuddle.models.EventCouchbaseDoc
import ai.cuddle.models.PillsDomain
import ai.cuddle.models.alert.AlertMinifiedResponse
import ai.cuddle.models.answer.Attribute
import ai.cuddle.models.answer.explore.QueryVO
import ai.cuddle.models.auth.Project
import ai.cuddle.models.autosuggest.Item
import ai.cuddle.models.banner.Banner
import ai.cuddle.models.curatedanalysis.DisplayTitle
import ai.cuddle.models.onboarding.OnboardingHelper
import ai.cuddle.models.tracks.BulkAddToTrackResponse
import ai.cuddle.models.tracks.Tracks
import ai.cuddle.presenter.AlertReadTask
import ai.cuddle.presenter.DiagnosticPresenter
import ai.cuddle.presenter.ManageNudgesPresenter
import ai.cuddle.presenter.NudgesMoreInfoPresenter
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import ai.cuddle.viewmodel.AlertViewModel
import ai.cuddle.views.ITrackboardView
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import androidx.biometric.BiometricPrompt
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.JsonProcessingException
import com.transitionseverywhere.TransitionManager
import javax.crypto.Cipher
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

/**
 * Click listener shared by several views: [kind] selects the action, [target] and [arg] hold the values it works on.
 */
class UndoSnackbarListener private constructor(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val arg: Any?
) : View.OnClickListener {

    /**
     * The primary constructor is private, so each kind can only be set through one of these
     * constructors. Each one pairs a kind code with fixed target and arg types, which keeps the
     * casts in onClick's matching branch consistent with what was stored.
     */
    constructor(target: AbstractMainActivity, arg: BulkAddToTrackResponse) : this(0, target, arg)

    constructor(target: AbstractMainActivity, arg: Banner) : this(1, target, arg)

    constructor(target: AbstractMainActivity, arg: String) : this(2, target, arg)

    /**
     * The document may be null. onClick still switches tabs for kind 3 and passes a null analysis
     * id along.
     */
    constructor(target: AbstractMainActivity, arg: EventCouchbaseDoc?) : this(3, target, arg)

    constructor(target: AnswerAdapterNew, arg: AnswerViewHolder) : this(4, target, arg)

    constructor(target: AttributesListAdapter, arg: RecyclerView.ViewHolder) : this(5, target, arg)

    constructor(target: AutoSuggestAdapter, arg: Item) : this(6, target, arg)

    /**
     * Here the model is the target and the adapter is the arg, the reverse of kind 8. The kind 7
     * branch casts them in this order.
     */
    constructor(target: AlertMinifiedResponse, arg: DiagnosticAdapter) : this(7, target, arg)

    constructor(target: DiagnosticAdapter, arg: RecyclerView.ViewHolder) : this(8, target, arg)

    constructor(target: AlertMinifiedResponse, arg: DiagnosticAdapterMoreInfo) : this(9, target, arg)

    /**
     * The holder is stored as a plain ViewHolder, but the kind 10 branch casts it to
     * DiagnosticLoadMoreViewHolder, so only that holder type may be passed.
     */
    constructor(target: RecyclerView.ViewHolder, arg: DiagnosticAdapterMoreInfo) : this(10, target, arg)

    constructor(target: PillsDomain, arg: ExploreCarousalAdapter) : this(11, target, arg)

    constructor(target: QueryVO, arg: ExploreRichListAdapter) : this(12, target, arg)

    constructor(target: QueryVO, arg: ExploreSimpleListAdapter) : this(13, target, arg)

    /**
     * As with kind 5, the kind 14 branch casts the holder to a narrower type, here
     * MeasureViewHolder, so it must be one.
     */
    constructor(target: MeasureListAdapter, arg: RecyclerView.ViewHolder) : this(14, target, arg)

    constructor(target: NudgesCarouselAdapter, arg: NudgesCarouselViewHolder) : this(15, target, arg)

    constructor(target: QueryVO, arg: NudgesCarouselAdapter) : this(16, target, arg)

    constructor(target: ProjectSelectionAfterRemovalAdapter, arg: Project) : this(17, target, arg)

    constructor(target: ProjectSelectionFromLoginAdapter, arg: Project) : this(18, target, arg)

    constructor(target: ShowMoreAnswerAdapterNew, arg: AnswerViewHolder) : this(19, target, arg)

    constructor(target: BiometricView, arg: Cipher) : this(20, target, arg)

    /**
     * The list is handed to onTransactionsClick unchanged, without being copied or filtered.
     */
    constructor(target: IDataDiscoveryCallbacks, arg: MutableList<*>) : this(22, target, arg)

    /**
     * The kind 23 branch casts this Function0 to () -> Unit, the same JVM interface.
     */
    constructor(target: Function0<*>, arg: CustomAutoSuggestLayout) : this(23, target, arg)

    constructor(target: CuratedAnalysisBOListItemView, arg: Attribute) : this(24, target, arg)

    constructor(target: CuratedAnalysisCardView, arg: Context) : this(25, target, arg)

    /**
     * The kind 26 branch invokes this function with the title's period, so it must accept that
     * value's type.
     */
    constructor(target: Function1<*, *>, arg: DisplayTitle) : this(26, target, arg)

    constructor(target: ExploreView, arg: Context) : this(27, target, arg)

    constructor(target: ITrackboardView, arg: Tracks) : this(28, target, arg)

    override fun onClick(view: View) {
        // Every kind a constructor can set has its own branch except 28, which falls to else and
        // asks the ITrackboardView to confirm removing the converted Tracks.
        when (kind) {
            // A null trackboardName is passed on as an empty string rather than skipping the call.
            0 -> ((target as AbstractMainActivity)).viewTrackboard(((arg as BulkAddToTrackResponse)).trackboardName ?: "")

            1 -> {
                val activity: AbstractMainActivity = (target as AbstractMainActivity)
                val banner: Banner = (arg as Banner)
                // The banner is hidden first, and only then is the view model told it was seen.
                activity.mainActivityBinding.bannerLayout.setVisibility(View.GONE)
                activity.mainViewModel.markTempBannerSeen(banner)
            }

            2 -> {
                val activity: AbstractMainActivity = (target as AbstractMainActivity)
                val value: String = (arg as String)
                val manageNudgesPresenter: ManageNudgesPresenter? = activity.manageNudgesPresenter
                // Without a presenter the click does nothing.
                if (manageNudgesPresenter != null) {
                    manageNudgesPresenter.view.onFollowClicked(value)
                }
            }

            3 -> {
                val mainActivity: AbstractMainActivity = (target as AbstractMainActivity)
                val couchbaseDoc: EventCouchbaseDoc? = (arg as EventCouchbaseDoc?)
                // The profile tab is selected in every path, before deciding whether to open the
                // list or load a detail.
                mainActivity.mainActivityBinding.bottomNavigation.setSelectedItemId(R.id.navigation_profile)
                // The check is case-sensitive. If the tag lacks the list marker, the list is
                // opened with the id, which may be null, and nothing else happens.
                if (!mainActivity.autoAnalysisFragmentTag.contains("AUTO_ANALYSIS_LIST_FRAGMENT", false)) {
                    mainActivity.openAutoAnalysisList(couchbaseDoc?.getData()?.getAnalysisId())
                    return
                }
                // If the list fragment is already tagged, the detail is loaded in place. Any null
                // in the chain (doc, data, id or fragment) leaves only the tab switch done.
                val analysisId: String? = couchbaseDoc?.getData()?.getAnalysisId()
                if (analysisId != null) {
                    val autoAnalysisListFragment: AutoAnalysisListFragment? = mainActivity.autoAnalysisListFragment
                    if (autoAnalysisListFragment != null) {
                        AnalyticsHelper.trackEvent("Auto Analysis Detail", AnalyticsHelper.pairsToJson(Pair("From", "Notification")))
                        autoAnalysisListFragment.viewModel.loadAnalysisDetail(analysisId)
                        return
                    }
                    return
                }
                return
            }

            4 -> {
                val answerAdapterNew = (target as AnswerAdapterNew)
                val viewHolder = (arg as AnswerViewHolder)
                viewHolder.cardUpdateOnboardingPanel.setVisibility(View.GONE)
                answerAdapterNew.globalCallback.showOnboarding(OnboardingHelper.createMobileOnlyOnboardingRequest(OnboardingHelper.CARDOPTIONUPDATE1))
            }

            5 -> (target as AttributesListAdapter).onItemClick.invoke(((arg as AttributeViewHolder)).columnName.text.toString())
            6 -> (target as AutoSuggestAdapter).callback.invoke(((arg as Item)))
            7 -> {
                val alertMinifiedResponse: AlertMinifiedResponse = (target as AlertMinifiedResponse)
                val diagnosticAdapter: DiagnosticAdapter = (arg as DiagnosticAdapter)
                val status: String? = alertMinifiedResponse.status
                // The comparison ignores case, so "READ" and "Read" both log Read; a null status
                // logs Unread.
                if (status != null && status.equals("read", true)) {
                    AnalyticsHelper.logSegmentedEvent("Diagnostic_Item_Selection", AnalyticsHelper.pairsToMap(Pair("ReadStatus", "Read")))
                } else {
                    AnalyticsHelper.logSegmentedEvent("Diagnostic_Item_Selection", AnalyticsHelper.pairsToMap(Pair("ReadStatus", "Unread")))
                }
                AnalyticsHelper.trackEvent("Insight Detail", AnalyticsHelper.pairsToJson(Pair("From", "Insights List")))
                val presenter: DiagnosticPresenter? = diagnosticAdapter.presenter
                if (presenter != null) {
                    // The alert is reset before the listener opens the nudge, so the view is
                    // cleared first.
                    presenter.view.resetAlert()
                }
                val alertListener: DiagnosticFragment.OnDiagnosticFragmentInteractionListener? = diagnosticAdapter.listener
                if (alertListener != null) {
                    // The listener receives the response before its status is changed below, so it
                    // sees the status from before the click.
                    alertListener.onNudgeOpen(alertMinifiedResponse, false)
                }
                AnalyticsHelper.logSegmentedEvent("Nudge_Detail", AnalyticsHelper.pairsToMap(Pair("From", "nudge_tab")))
                // The presenter is read again here. If it is null, no status change is made, even
                // though the nudge was already opened.
                val presenterAfterOpen: DiagnosticPresenter? = diagnosticAdapter.presenter
                if (presenterAfterOpen == null) {
                    return
                }
                // A null status also counts as unread. For example, "unread" becomes "Read" and
                // the view is then told via onNudgeDeleted.
                if (!"read".equals(alertMinifiedResponse.status, true)) {
                    alertMinifiedResponse.status = "Read"
                    presenterAfterOpen.view.onNudgeDeleted(alertMinifiedResponse)
                    return
                }
                return
            }

            8 -> {
                val diagnosticAdapter: DiagnosticAdapter = (target as DiagnosticAdapter)
                val holder: RecyclerView.ViewHolder = (arg as RecyclerView.ViewHolder)
                val presenter: DiagnosticPresenter? = diagnosticAdapter.presenter
                if (presenter != null) {
                    presenter.view.refreshData()
                }
                // This cast needs the holder to be a DiagnosticLoadMoreViewHolder. refreshData has
                // already been called before the holder's views change.
                val loadMoreHolder: DiagnosticLoadMoreViewHolder = (holder as DiagnosticLoadMoreViewHolder)
                // The transition is started before the visibility changes, so swapping the button
                // for the loader is animated.
                TransitionManager.beginDelayedTransition(loadMoreHolder.loadMoreCard, null)
                loadMoreHolder.loadMoreButton.setVisibility(View.GONE)
                loadMoreHolder.loaderView.setVisibility(View.VISIBLE)
                loadMoreHolder.lottieLoader.playAnimation()
            }

            9 -> {
                val alertMinifiedResponse: AlertMinifiedResponse = (target as AlertMinifiedResponse)
                val diagnosticAdapterMoreInfo: DiagnosticAdapterMoreInfo = (arg as DiagnosticAdapterMoreInfo)
                val status: String? = alertMinifiedResponse.status
                if (status != null && status.equals("read", true)) {
                    AnalyticsHelper.logSegmentedEvent("Diagnostic_Item_Selection", AnalyticsHelper.pairsToMap(Pair("ReadStatus", "Read")))
                } else {
                    AnalyticsHelper.logSegmentedEvent("Diagnostic_Item_Selection", AnalyticsHelper.pairsToMap(Pair("ReadStatus", "Unread")))
                }
                val alertListener: NudgesMoreInfoFragment.OnNudgesMoreInteractionListener? = diagnosticAdapterMoreInfo.listener
                if (alertListener != null) {
                    // canFollow is read from the adapter at click time, not from when the listener
                    // was built.
                    alertListener.onAlertClicked(alertMinifiedResponse, diagnosticAdapterMoreInfo.canFollow)
                }
                AnalyticsHelper.logSegmentedEvent("Nudge_Detail", AnalyticsHelper.pairsToMap(Pair("From", "Manage Detail")))
                val presenter: NudgesMoreInfoPresenter? = diagnosticAdapterMoreInfo.presenter
                if (presenter == null) {
                    return
                }
                // Unlike kind 7, only a null status is treated as unread here. Any other value,
                // including "unread", skips the update.
                if (alertMinifiedResponse.status == null) {
                    alertMinifiedResponse.status = "Read"
                    // The status is set to "Read" before the view model is built from the same
                    // response, together with the user id taken from the presenter's context.
                    val alertViewModel: AlertViewModel = AlertViewModel(Utility.getUserId(presenter.context), presenter, Constants.REQUEST_TYPE.REST, alertMinifiedResponse)
                    alertViewModel.operation = Constants.BASE_OPERATION.UPDATE
                    alertViewModel.ids = alertMinifiedResponse.id
                    try {
                        // The update request runs on a new background thread, so the click returns
                        // at once and the unread count below is changed without waiting for the
                        // request.
                        Thread(AlertReadTask(alertViewModel, 0)).start()
                        // -1 is the default when no count is stored. In that case nothing is
                        // written; otherwise the count drops by one, for example 5 becomes 4.
                        val unreadCount: Int = Utility.getIntPreference(presenter.context, "PREF_UNREAD_NUDGES_COUNT", -1)
                        if (unreadCount != -1) {
                            Utility.putIntPreference(presenter.context, "PREF_UNREAD_NUDGES_COUNT", unreadCount - 1)
                            return
                        }
                        return
                    } catch (e: JsonProcessingException) {
                        e.printStackTrace()
                        return
                    }
                }
                return
            }

            10 -> {
                val diagnosticAdapterMoreInfo: DiagnosticAdapterMoreInfo = (arg as DiagnosticAdapterMoreInfo)
                // The target holds the load-more holder and the arg holds the adapter, the reverse
                // of kind 8. The loader is shown before the presenter is called.
                val loadMoreHolder: DiagnosticLoadMoreViewHolder = (target as DiagnosticLoadMoreViewHolder)
                TransitionManager.beginDelayedTransition(loadMoreHolder.loadMoreCard, null)
                loadMoreHolder.loadMoreButton.setVisibility(View.GONE)
                loadMoreHolder.loaderView.setVisibility(View.VISIBLE)
                loadMoreHolder.lottieLoader.playAnimation()
                val presenter: NudgesMoreInfoPresenter? = diagnosticAdapterMoreInfo.presenter
                if (presenter != null) {
                    // The adapter's section key chooses which alerts load next. Without a
                    // presenter, the loader keeps spinning with no request made.
                    presenter.loadAlerts(diagnosticAdapterMoreInfo.sectionKey)
                }
            }

            // Kinds 11, 12, 13 and 16 pass the clicked view to a static handler on the adapter's
            // class, together with the stored item and adapter.
            11 -> ExploreCarousalAdapter.onPillClicked((target as PillsDomain), (arg as ExploreCarousalAdapter), view)
            12 -> ExploreRichListAdapter.onQueryClicked((target as QueryVO), (arg as ExploreRichListAdapter), view)
            13 -> ExploreSimpleListAdapter.onQueryClicked((target as QueryVO), (arg as ExploreSimpleListAdapter), view)
            14 -> (target as MeasureListAdapter).onMeasureClick.invoke(((arg as MeasureViewHolder)).columnName.text.toString())
            15 -> {
                val nudgesCarouselAdapter = (target as NudgesCarouselAdapter)
                val nudgesCarouselViewHolder = (arg as NudgesCarouselViewHolder)
                // Margins are multiples of smallSpacing. With smallSpacing 8 they become left 32,
                // right 16, top 8 and bottom 8.
                nudgesCarouselViewHolder.showMoreView.setLayoutParams(RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                    leftMargin = nudgesCarouselAdapter.smallSpacing * 4
                    rightMargin = nudgesCarouselAdapter.smallSpacing * 2
                    topMargin = nudgesCarouselAdapter.smallSpacing
                    bottomMargin = nudgesCarouselAdapter.smallSpacing
                })

                val showMoreView: ExploreShowMoreView = nudgesCarouselViewHolder.showMoreView
                // The show-more content is swapped for a progress bar before loadMore starts.
                showMoreView.showMoreContainer.setVisibility(View.GONE)
                showMoreView.progressBar.setVisibility(View.VISIBLE)
                val nudgesCarouselView: NudgesCarouselView = nudgesCarouselAdapter.carouselView
                // The explorable, groupVOForRequest and parentView must all be non-null at click
                // time; the !! operators throw otherwise.
                nudgesCarouselView.loadMore(
                    nudgesCarouselView.explorable!!,
                    nudgesCarouselAdapter.carouselView.groupVOForRequest!!,
                    nudgesCarouselAdapter.clickSource,
                    nudgesCarouselAdapter.containerWidth, nudgesCarouselAdapter.carouselView.parentView!!, false
                )
            }

            16 -> NudgesCarouselAdapter.onQueryClicked((target as QueryVO), (arg as NudgesCarouselAdapter), view)
            17 -> {
                val projectSelectionAfterRemovalAdapter: ProjectSelectionAfterRemovalAdapter = (target as ProjectSelectionAfterRemovalAdapter)
                val project: Project = (arg as Project)
                val projectSelectionListener: ProjectRemovedSelectionDialogLogin.OnRemovedProjectSelectionListener? = projectSelectionAfterRemovalAdapter.listener
                if (projectSelectionListener != null) {
                    projectSelectionListener.onProjectSelected(project)
                }
            }

            18 -> {
                val projectSelectionFromLoginAdapter: ProjectSelectionFromLoginAdapter = (target as ProjectSelectionFromLoginAdapter)
                val project: Project = (arg as Project)
                // enabled works as a one-shot latch. Once it is set, later taps on any project in
                // this adapter return here, and this branch never clears it.
                if (projectSelectionFromLoginAdapter.enabled) {
                    return
                }
                // The latch is set before the listener call, so a second tap during that call is
                // ignored.
                projectSelectionFromLoginAdapter.enabled = true
                val projectSelectionListener: ProjectSelectionDialogLogin.OnLoginProjectSelectionListener? = projectSelectionFromLoginAdapter.listener
                if (projectSelectionListener != null) {
                    // loginResponse must be non-null whenever a listener is attached, or this
                    // throws.
                    projectSelectionListener.onLoginProjectSelected(project, projectSelectionFromLoginAdapter.loginResponse!!)
                }
            }

            19 -> {
                val showMoreAnswerAdapterNew = (target as ShowMoreAnswerAdapterNew)
                val viewHolder = (arg as AnswerViewHolder)
                viewHolder.cardUpdateOnboardingPanel.setVisibility(View.GONE)
                showMoreAnswerAdapterNew.globalCallback.showOnboarding(OnboardingHelper.createMobileOnlyOnboardingRequest(OnboardingHelper.CARDOPTIONUPDATE1))
            }

            20 -> {
                val biometricView = (target as BiometricView)
                val cipher = (arg as Cipher)
                // The cipher is wrapped in a CryptoObject, so authentication is tied to it and the
                // prompt's callback gets it back through that object.
                biometricView.biometricPrompt.authenticate(biometricView.promptInfo, BiometricPrompt.CryptoObject(cipher))
            }

            22 -> (target as IDataDiscoveryCallbacks).onTransactionsClick((arg as MutableList<*>))
            // The stored Function0 is cast to a Kotlin function type so the layout's static
            // handler can invoke it.
            23 -> CustomAutoSuggestLayout.onOnboardingCloseClick((target as () -> Unit), (arg as CustomAutoSuggestLayout), view)

            24 -> {
                val curatedAnalysisBOListItemView = (target as CuratedAnalysisBOListItemView)
                val attribute: Attribute = (arg as Attribute)
                // The plain callback runs before boCallback receives the selected attribute.
                curatedAnalysisBOListItemView.callback.invoke()
                curatedAnalysisBOListItemView.boCallback.invoke(attribute)
            }

            25 -> CuratedAnalysisCardView.onCardClick((target as CuratedAnalysisCardView), (arg as Context), view)

            26 -> {
                // The unchecked cast lets the period be passed whatever the function's declared
                // parameter type is.
                @Suppress("UNCHECKED_CAST")
                val onPeriodSelected: Function1<Any?, *> = (target as Function1<Any?, *>)
                val displayTitle: DisplayTitle = (arg as DisplayTitle)
                // Only the title's period is forwarded, not the DisplayTitle itself.
                onPeriodSelected.invoke(displayTitle.period)
            }

            27 -> {
                val exploreView: ExploreView = (target as ExploreView)
                val context: Context = (arg as Context)
                val box: CheckBox? = exploreView.selectButton
                // A missing checkbox is treated as unchecked. The context stored when the listener
                // was created is passed on rather than the clicked view's.
                exploreView.setSelectedBackground(box?.isChecked ?: false, context)
            }

            else -> ((target as ITrackboardView)).showRemoveConfirmation(Converters.fromTracks(arg as Tracks)!!)
        }
    }
}
