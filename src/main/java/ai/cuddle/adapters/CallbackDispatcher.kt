/*
 * Packs many unrelated callbacks into one object. A private constructor stores an integer kind and
 * a target, and each public constructor picks the kind from the static type of its argument. test,
 * accept and execute switch on the kind, cast the target and the incoming value to the types that
 * kind expects, and run that caller's logic. onComplete, onScrollChange, onRefresh, apply and
 * notificationOpened ignore the kind and cast the target directly. A dispatcher must be built with
 * the constructor that matches its target and used only through the interface its kind serves,
 * because a mismatched cast throws ClassCastException.
 */
package ai.cuddle.adapters

import ai.cuddle.AskApplication
import ai.cuddle.alertlibrary.db.AlertDatabase
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.analytics.service.BaseFirebaseMessagingService
import ai.cuddle.authentication.GoogleAuthImpl
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.custom.CustomRecyclerViewDivider
import ai.cuddle.data.viewmodels.MainViewModel
import ai.cuddle.dialog.AddToTrackDialog
import ai.cuddle.dialog.AdditionalInformationDialog
import ai.cuddle.dialog.CreateTrackDialog
import ai.cuddle.dialog.DiagnosticsMoreInfoDialog
import ai.cuddle.dialog.EffectivePermissionsDialogFragment
import ai.cuddle.dialog.RenameTrackDialog
import ai.cuddle.fragments.DiagnosticFragment
import ai.cuddle.fragments.FailedTrackRefreshDialog
import ai.cuddle.fragments.ProjectChangeDialog
import ai.cuddle.fragments.ShowMoreDiagnosticFragment
import ai.cuddle.fragments.TrackFragmentNew
import ai.cuddle.fragments.UntrackAnswerListDialogFragment
import ai.cuddle.models.AnalysisResponse
import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.CurrencyFormat
import ai.cuddle.models.answer.visualization.PreferredType
import ai.cuddle.models.auth.permission.EffectivePermissions
import ai.cuddle.models.config.Setting
import ai.cuddle.models.follow.CanFollowResponse
import ai.cuddle.models.follow.ManageNudgesOverflowMenu
import ai.cuddle.models.query.interpretation.elements.period.AbstractTemporalElement
import ai.cuddle.models.tracks.Tracks
import ai.cuddle.models.user.info.UserConfig
import ai.cuddle.models.user.info.UserProjects
import ai.cuddle.presenter.ShowMoreDiagnosticPresesnter
import ai.cuddle.salespulse.R
import ai.cuddle.service.VoiceConfigurationWorkService
import ai.cuddle.utils.QIUtils
import ai.cuddle.utils.Utility
import ai.cuddle.utils.ViewTooltip

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.arch.core.util.Function

import com.annimon.stream.function.Consumer
import com.annimon.stream.function.Predicate
import com.fasterxml.jackson.core.JsonProcessingException
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal

/**
 * One callback object shared by many call sites. [invocationKind] selects which behaviour runs,
 * and [target] is the object that behaviour works on.
 */
@Suppress("UNCHECKED_CAST")
class CallbackDispatcher private constructor(
    @JvmField val invocationKind: Int,
    @JvmField val target: Any
) : Consumer<Any?>,
    Predicate<Any?>,
    OneSignal.OSNotificationOpenedHandler,
    OnCompleteListener<Any?>,
    Function<Any?, Any?>,
    io.reactivex.functions.Consumer<Any>,
    SwipeRefreshLayout.OnRefreshListener,
    NestedScrollView.OnScrollChangeListener,
    androidx.core.util.Predicate<Any>,
    SynchronizationGuard.CriticalSection<Any?> {

    /**
     * Both Predicate interfaces land here; kind 2 checks an alert channel name, and every other
     * kind hands the value to the target, which must then be a java.util.function.Predicate over
     * ClipData.Item.
     */
    override fun test(value: Any?): Boolean {
        when (invocationKind) {
            2 -> {
                val alertDatabase: AlertDatabase = target as AlertDatabase
                val channelName: String = value as String
                // True only when the channel list exists and lacks the name: with channels
                // ["a","b"], "c" gives true and "a" gives false. A null list makes the left side
                // null, and null == false is false, so the name is rejected.
                return alertDatabase.alert.channels?.contains(channelName) == false
            }
            else -> return (target as java.util.function.Predicate<ClipData.Item>).test(value as ClipData.Item)
        }
    }

    /**
     * Each branch casts the value to the type its caller emits for that kind (a config, an error,
     * a permission set and so on), then returns at once so no other branch runs.
     */
    override fun accept(value: Any?) {
        when (invocationKind) {
            0 -> {
                val shareAnswerAdapterNew: ShowMoreAnswerAdapterNew = target as ShowMoreAnswerAdapterNew
                val answerDomain = value as AnswerDomain
                // The adapter's domains list receives the result of Utility.deepCopy, not the
                // passed domain object itself.
                shareAnswerAdapterNew.domains.add(Utility.deepCopy(answerDomain) as AnswerDomain)
                return
            }

            1 -> {
                val tracks: Tracks = target as Tracks
                val preferredType: PreferredType = value as PreferredType
                try {
                    // Stores the preferred visualization as a JSON string on the track. If Jackson
                    // fails, the stack trace is printed and visualizationJson keeps whatever value
                    // it had before.
                    tracks.visualizationJson = Utility.createObjectMapper()
                        .writeValueAsString(preferredType)
                } catch (jsonException: JsonProcessingException) {
                    jsonException.printStackTrace()
                }
                return
            }

            6 -> {
                val addToTrackDialog: AddToTrackDialog = target as AddToTrackDialog
                val userConfig: UserConfig? = value as UserConfig?
                addToTrackDialog.userConfig = userConfig
                // The config is stored on the dialog first, so populateTrackboards runs with the
                // newly loaded value in place.
                addToTrackDialog.populateTrackboards()
                return
            }

            7 -> {
                val additionalInformationDialog: AdditionalInformationDialog =
                    target as AdditionalInformationDialog
                val error: Throwable = value as Throwable
                // On a load error the icon, title and root views are hidden. The safe calls skip
                // any binding view that is null instead of throwing.
                additionalInformationDialog.binding.icon?.visibility =
                    View.GONE
                additionalInformationDialog.binding.title?.visibility =
                    View.GONE
                additionalInformationDialog.binding.root?.visibility =
                    View.GONE
                // The log tag is empty, and the message carries only the error's localized text
                // after a fixed prefix.
                LoggerUtility.log(
                    "",
                    "AdditionalInfoError  " + error.localizedMessage
                )
                return
            }

            8 -> {
                val createTrackDialog: CreateTrackDialog = target as CreateTrackDialog
                val userconfig: UserConfig? = value as UserConfig?
                createTrackDialog.userConfig = userconfig
                return
            }

            9 -> {
                val diagnosticsMoreInfoDialog: DiagnosticsMoreInfoDialog =
                    target as DiagnosticsMoreInfoDialog
                // Handles errors the same way as kind 7, but for the diagnostics dialog, and logs
                // with the same "AdditionalInfoError" prefix.
                val error: Throwable = value as Throwable
                diagnosticsMoreInfoDialog.binding.icon?.visibility =
                    View.GONE
                diagnosticsMoreInfoDialog.binding.title?.visibility =
                    View.GONE
                diagnosticsMoreInfoDialog.binding.root?.visibility =
                    View.GONE
                LoggerUtility.log(
                    "",
                    "AdditionalInfoError  " + error.localizedMessage
                )
                return
            }

            10 -> {
                val effectivePermissionsDialogFragment: EffectivePermissionsDialogFragment =
                    target as EffectivePermissionsDialogFragment
                val effectivePermissions: EffectivePermissions =
                    value as EffectivePermissions
                // only permissions that carry at least one resource are listed
                val questions = effectivePermissions.effectivePermissionList
                    ?.filter { effectivePermission ->
                        !effectivePermission.resources.isNullOrEmpty()
                    }
                    ?.toMutableList()
                // A null permission list leaves the dialog untouched. A list that filters down to
                // empty still builds and shows an adapter with no rows.
                if (questions != null) {
                    var context = effectivePermissionsDialogFragment.getActivity()?.applicationContext

                    // The fragment may not be attached to an activity when the result arrives, so
                    // the application context stands in for the adapter.
                    if (context == null) {
                        context = AskApplication.appContext
                    }

                    effectivePermissionsDialogFragment.adapter =
                        EffectivePermissionAdapter(context, questions)
                    val llm = LinearLayoutManager(
                        effectivePermissionsDialogFragment.context
                    )
                    llm.setOrientation(RecyclerView.VERTICAL)
                    effectivePermissionsDialogFragment.binding.questionsList
                        .setLayoutManager(llm)
                    val dividerItemDecoration = DividerItemDecoration(
                        effectivePermissionsDialogFragment.context,
                        DividerItemDecoration.VERTICAL
                    )
                    dividerItemDecoration.setDrawable(ContextCompat.getDrawable(
                        effectivePermissionsDialogFragment.context ?: AskApplication.appContext,
                        R.drawable.onboarding_question_list_divider
                    )!!)
                    // The decoration attached to the list is CustomRecyclerViewDivider using the
                    // onboarding divider drawable, with the same context fallback. The !! throws
                    // if the drawable lookup yields null.
                    effectivePermissionsDialogFragment.binding.questionsList.addItemDecoration(CustomRecyclerViewDivider(ContextCompat.getDrawable(effectivePermissionsDialogFragment.context
                        ?: AskApplication.appContext, R.drawable.onboarding_question_list_divider)!!))
                    effectivePermissionsDialogFragment.binding.questionsList
                        .setAdapter(effectivePermissionsDialogFragment.adapter)
                    // The adapter was attached just above, so this refresh makes it draw the
                    // filtered questions.
                    effectivePermissionsDialogFragment.adapter?.notifyDataSetChanged()
                }
                return
            }

            11 -> {
                val renameTrackDialog: RenameTrackDialog = target as RenameTrackDialog
                val userConfiguration: UserConfig? = value as UserConfig?
                renameTrackDialog.userConfig = userConfiguration
                return
            }

            12 -> {
                val fragment: DiagnosticFragment = target as DiagnosticFragment
                val userConf: UserConfig? = value as UserConfig?
                // the alert icon shows when the system left a message on any unfollowed or followed query
                if (userConf?.nudges != null && (userConf.nudges?.unfollow?.size ?: 0) + (userConf.nudges?.follow?.size ?: 0) != 0) {
                    // Counts only nudges whose modifiedBy is "System" (any case) and that carry a
                    // message. For example, unfollow [System with message, User] plus follow
                    // [SYSTEM without message] gives 1, so the icon is shown.
                    var systemNudgeCount = userConf.nudges?.unfollow?.count { unfollowQuery ->
                        unfollowQuery.modifiedBy.equals("System", ignoreCase = true)
                                && unfollowQuery.message != null
                    } ?: 0
                    systemNudgeCount += userConf.nudges?.follow?.count { followQuery ->
                        followQuery.modifiedBy.equals("System", ignoreCase = true)
                                && followQuery.message != null
                    } ?: 0
                    if (systemNudgeCount != 0) {
                        fragment.binding.alertIcon?.visibility = View.VISIBLE
                    } else {
                        fragment.binding.alertIcon?.visibility = View.GONE
                    }
                } else {
                    fragment.binding.alertIcon?.visibility = View.GONE
                }
                // tracksMode turns on when at least one follow nudge was modified by "User" (any
                // case). Follow [System, user] gives true, while an empty or null follow list
                // gives false.
                fragment.tracksMode =
                    if (userConf?.nudges?.follow != null && userConf.nudges?.follow?.size != 0) {
                        (userConf.nudges?.follow?.count { manageFollowQuery ->
                            manageFollowQuery.modifiedBy
                                .equals("User", ignoreCase = true)
                        } ?: 0) != 0
                    } else {
                        false
                    }
                return
            }

            13 -> {
                val failedTrackRefreshDialog: FailedTrackRefreshDialog =
                    target as FailedTrackRefreshDialog
                // Shows the display names of the trackboards whose ids are in failedTrackboardIds,
                // in the order they appear in the config rather than the order of the failed ids.
                val userConfig: UserConfig? = value as UserConfig?
                val projectShowList =
                    userConfig?.trackboards?.filter { trackboard ->
                        failedTrackRefreshDialog.failedTrackboardIds.contains(trackboard.id)
                    }
                val track = ArrayList<String>()
                if (projectShowList != null) {
                    for (trackboard in projectShowList) {
                        // A null display name becomes an empty row instead of being dropped. A
                        // null config or null trackboard list yields an adapter with no rows.
                        track.add(trackboard.displayName ?: "")
                    }
                }
                val adapter = FailedTrackboardsAdapter(track)
                failedTrackRefreshDialog.binding.projectsList?.adapter = adapter
                return
            }

            14 -> {
                val projectChangeDialog: ProjectChangeDialog = target as ProjectChangeDialog
                // The loaded projects, which may be null, go to the dialog's static handler
                // together with the dialog instance.
                val projects = value as UserProjects?
                ProjectChangeDialog.onProjectsLoaded(projectChangeDialog, projects)
                return
            }

            15 -> {
                val showMoreDiagnosticFragment: ShowMoreDiagnosticFragment =
                    target as ShowMoreDiagnosticFragment
                val error: Throwable = value as Throwable
                LoggerUtility.log(
                    "",
                    "SHARE issue in sharing " + error.localizedMessage
                )
                // When sharing fails, the content loses its share background and top padding, and
                // both the share and loading panels are hidden. The !! on binding throws if the
                // fragment's binding has already been cleared.
                showMoreDiagnosticFragment.binding!!.contentLayout.background = null
                showMoreDiagnosticFragment.binding!!.contentLayout
                    .setPadding(0, Utility.dpToPxFromSystem(0), 0, 0)
                showMoreDiagnosticFragment.binding!!.sharePanel.visibility = View.GONE
                showMoreDiagnosticFragment.binding!!.loadingPanel.visibility = View.GONE
                return
            }

            16 -> {
                val calculationResultMap: HashMap<String, List<AnalysisResponse?>?> =
                    target as HashMap<String, List<AnalysisResponse?>?>
                val item: AnalysisResponse = value as AnalysisResponse
                // Groups AnalysisResponse items by type into the target map. A header whose type
                // is not yet a key creates an empty list. A header whose type is already a key
                // falls through and is added like an ordinary item. Trace: header A gives {A: []},
                // item A gives {A: [item]}, and item B with no header gives {B: [item]}.
                if (item.isHeader && !calculationResultMap.containsKey(item.type)) {
                    item.type?.let { calculationResultMap[it] = ArrayList<AnalysisResponse?>() }
                } else {
                    if ((item.type != null)
                        && calculationResultMap.containsKey(item.type!!)
                    ) {
                        val calculationResults: MutableList<AnalysisResponse> =
                            calculationResultMap[item.type!!] as MutableList<AnalysisResponse>
                        calculationResults.add(item)
                        calculationResultMap[item.type!!] = calculationResults
                        return
                    }
                    val calculationResults: MutableList<AnalysisResponse> =
                        ArrayList<AnalysisResponse>()
                    calculationResults.add(item)
                    // An item with a null type, header or not, is never stored in the map.
                    item.type?.let { calculationResultMap[it] = calculationResults }
                }
                return
            }

            18 -> {
                val untrackAnswerListDialogFragment: UntrackAnswerListDialogFragment =
                    target as UntrackAnswerListDialogFragment
                val userConfig: UserConfig? = value as UserConfig?
                UntrackAnswerListDialogFragment.loadTrackboards(untrackAnswerListDialogFragment, userConfig)
                return
            }

            19 -> {
                val manageNudgesOverflowMenu: ManageNudgesOverflowMenu =
                    target as ManageNudgesOverflowMenu
                val canFollowResponseModel: CanFollowResponse =
                    value as CanFollowResponse
                manageNudgesOverflowMenu.onCanFollowResponse(canFollowResponseModel)
                return
            }

            20 -> {
                val showMoreDiagnosticPresesnter: ShowMoreDiagnosticPresesnter =
                    target as ShowMoreDiagnosticPresesnter
                val openFlagValue: String = value as String
                // Only the text "true", in any case, enables the curated open button. "TRUE"
                // enables it, while "yes", "1" or an empty string disable it.
                if (openFlagValue.equals("true", ignoreCase = true)) {
                    showMoreDiagnosticPresesnter.view.updateCuratedOpenButton(true)
                } else {
                    showMoreDiagnosticPresesnter.view.updateCuratedOpenButton(false)
                }
                return
            }

            21 -> {
                val voiceConfigurationWorkService: VoiceConfigurationWorkService =
                    target as VoiceConfigurationWorkService
                val setting: Setting = value as Setting
                // Each recognized setting name is copied into string preferences, and unrecognized
                // names are ignored. A null name throws at this first comparison, before any
                // branch is chosen.
                if (setting.name!!.equals("VOICE_URL", ignoreCase = true)) {
                    Utility.putStringPreference(
                        voiceConfigurationWorkService.applicationContext,
                        "VOICE_URL", setting.value!!.toString()
                    )
                    // The voice URL value is logged here. The subscription key branch below logs
                    // only a fixed message without the value.
                    LoggerUtility.log(
                        "",
                        "Config voice url splash  " + setting.value
                    )
                } else if (setting.name!!.equals("VOICE_SUBSCRIPTION_KEY", ignoreCase = true)) {
                    Utility.putStringPreference(
                        voiceConfigurationWorkService.applicationContext,
                        "VOICE_SUBSCRIPTION_KEY",
                        setting.value!!.toString()
                    )
                    LoggerUtility.log(
                        "",
                        "Config subscription url splash"
                    )
                } else if (setting.name.equals("DISPLAY_CURRENCY_FORMAT", ignoreCase = true)) {
                    // The currency format value is wrapped in CurrencyFormat and stored as JSON.
                    // If serialization fails, the stack trace is printed and no preference is
                    // written.
                    try {
                        Utility.putStringPreference(
                            voiceConfigurationWorkService.applicationContext,
                            "DISPLAY_CURRENCY_FORMAT",
                            Utility.createObjectMapper()
                                .writeValueAsString(CurrencyFormat(setting.value!!))
                        )
                    } catch (jsonException: JsonProcessingException) {
                        jsonException.printStackTrace()
                    }
                } else if (setting.name!!.equals("SUPPORT_EMAIL", ignoreCase = true)) {
                    // The support email is written through the application context instead of the
                    // service's context.
                    Utility.putStringPreference(
                        AskApplication.appContext, "SUPPORT_EMAIL",
                        setting.value!!.toString()
                    )
                }
                return
            }

            else -> {
                // Any kind without its own branch ends here, including kind 22 from the
                // StringBuffer constructor. The buffer and the temporal element are passed to
                // QIUtils.appendTemporal.
                val participantAppendable: StringBuffer = target as StringBuffer
                val element: AbstractTemporalElement = value as AbstractTemporalElement
                QIUtils.appendTemporal(participantAppendable, element)
                return
            }
        }
    }

    /**
     * Ignores the kind and passes the finished sign-in task to GoogleAuthImpl. The cast to
     * Task<GoogleSignInAccount> is unchecked, so a wrong result type only fails once the result is
     * read.
     */
    override fun onComplete(task: Task<Any?>) {
        val googleAuthImpl: GoogleAuthImpl = target as GoogleAuthImpl
        val completedTask: Task<GoogleSignInAccount> = task as Task<GoogleSignInAccount>
        googleAuthImpl.handleSignInResult(completedTask)
    }

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val viewTooltip: ViewTooltip = target as ViewTooltip
        // Moves the tooltip against the scroll delta so it stays over its anchor. Example:
        // translationY 200 with scrollY going from 100 to 130 gives 200 - 30 = 170.
        viewTooltip.tooltipView.translationY = (viewTooltip.tooltipView.translationY - (scrollY - oldScrollY))
    }

    override fun onRefresh() {
        val trackFragmentNew: TrackFragmentNew = target as TrackFragmentNew
        // Boards are reloaded and the pull-down refresh is reported to analytics only when the
        // fragment confirms a connection.
        if (trackFragmentNew.ensureConnected()) {
            trackFragmentNew.refreshTrackboards()
            AnalyticsHelper.trackEvent(
                "Board refreshed",
                AnalyticsHelper.pairsToJson(
                    Pair("Action", "Pull down"),
                    Pair("On", "Detailed view")
                )
            )
        } else {
            // Without a connection nothing reloads, so the spinner is cleared here; otherwise the
            // pull-to-refresh indicator would stay visible.
            trackFragmentNew.binding.trackboardRefresh.isRefreshing = false
        }
    }

    /**
     * Runs as the datatransport critical section. Kind 25 returns the EventStore clean-up result,
     * kind 27 returns the loaded client metrics, and every other kind returns null.
     */
    override fun execute(): Any? {
        when (invocationKind) {
            25 -> return (target as EventStore).cleanUp()
            27 -> return (target as ClientHealthMetricsStore).loadClientMetrics()
        }
        return null
    }

    /**
     * The input value is ignored. Each call returns the repository's auto-suggest results stream
     * from the view model.
     */
    override fun apply(value: Any?): Any? {
        val mainViewModel: MainViewModel = target as MainViewModel
        return mainViewModel.repository.observeAutoSuggestResults()
    }

    override fun notificationOpened(result: OSNotificationOpenedResult) {
        val firebaseMessagingService: BaseFirebaseMessagingService =
            target as BaseFirebaseMessagingService
        val notificationOpeneduri: String? = result.notification.launchURL
        // Only launch URLs starting with "http" are opened, which also covers "https". A null URL
        // or any other scheme leaves the tap with no action here.
        if (notificationOpeneduri != null && notificationOpeneduri.startsWith("http")) {
            // The activity is started from a service context, so FLAG_ACTIVITY_NEW_TASK is needed
            // for Android to allow the launch.
            firebaseMessagingService.startActivity(
                Intent(
                    "android.intent.action.VIEW",
                    Uri.parse(notificationOpeneduri)
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    /**
     * Each public constructor fixes the kind from its argument's compile-time type. The kind must
     * match the branch that casts the target, in test, accept or execute.
     */
    constructor(adapter: ShowMoreAnswerAdapterNew) : this(0, adapter)

    /**
     * Kind 2 is the only branch in test; the dispatcher then filters out channel names the alert
     * already has.
     */
    constructor(obj: AlertDatabase) : this(2, obj)
    /**
     * Kind 3 is never checked; this dispatcher is meant for notificationOpened, which casts the
     * target directly.
     */
    constructor(service: BaseFirebaseMessagingService) : this(3, service)
    constructor(observer: GoogleAuthImpl) : this(4, observer)
    /**
     * Kind 5 is read by no switch; apply casts the target to MainViewModel without checking it.
     */
    constructor(observer: MainViewModel) : this(5, observer)
    constructor(ff: AddToTrackDialog) : this(6, ff)
    constructor(ff: AdditionalInformationDialog) : this(7, ff)
    constructor(ff: CreateTrackDialog) : this(8, ff)
    constructor(ff: DiagnosticsMoreInfoDialog) : this(9, ff)
    constructor(ff: EffectivePermissionsDialogFragment) : this(
        10,
        ff
    )

    constructor(ff: RenameTrackDialog) : this(11, ff)
    constructor(ff: DiagnosticFragment) : this(12, ff)
    constructor(ff: FailedTrackRefreshDialog) : this(13, ff)
    constructor(ff: ProjectChangeDialog) : this(14, ff)
    constructor(ff: ShowMoreDiagnosticFragment) : this(15, ff)
    /**
     * Kind 17 serves onRefresh, which does not read the kind, so no accept or test branch exists
     * for it.
     */
    constructor(ff: TrackFragmentNew) : this(17, ff)
    constructor(ff: UntrackAnswerListDialogFragment) : this(
        18,
        ff
    )
    constructor(tracker: ManageNudgesOverflowMenu) : this(19, tracker)
    constructor(ff: ShowMoreDiagnosticPresesnter) : this(20, ff)
    constructor(ff: VoiceConfigurationWorkService) : this(21, ff)
    /**
     * Kind 16 makes accept group AnalysisResponse items into this map, which the caller reads
     * after the stream ends.
     */
    constructor(satements: HashMap<String, List<AnalysisResponse?>?>) : this(
        16,
        satements
    )
    /**
     * Kind 23 is used only by onScrollChange, which moves this tooltip as the scroll view scrolls.
     */
    constructor(ff: ViewTooltip) : this(23, ff)
    /**
     * Kind 22 has no case of its own in accept, so the StringBuffer target is handled by accept's
     * final else branch.
     */
    constructor(builder: StringBuffer) : this(22, builder)
    constructor(priv: ClientHealthMetricsStore) : this(27, priv)
    /**
     * Kinds 25 and 27 are the only values execute acts on. EventStore and ClientHealthMetricsStore
     * each get their own constructor so the right kind is stored.
     */
    constructor(eventStore: EventStore) : this(25, eventStore)
}
