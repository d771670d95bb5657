/*
 * Runs the main tabbed screen and handles the callbacks of the fragments and dialogs shown on it.
 * Each tab container (Ask, dashboard, diagnostic, profile) has its top fragment replaced through
 * supportFragmentManager transactions. The tag fields record which fragment is on top, so later
 * lookups and toolbar changes find the right one. Data comes in through the MainViewModel,
 * WorkManager and connection LiveData observers set up in onCreate, and through local broadcasts
 * and EventBus subscriptions that are active only between onStart and onStop. Data goes out mostly
 * as sticky EventBus events posted just before a screen or dialog is shown. Subclasses supply the
 * navigation listener and respond to onSyncStarted, onDataLoaded and onDataError, which
 * loadMainData calls.
 */
package ai.cuddle

import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.custom.VoiceDialog
import ai.cuddle.converters.Converters
import ai.cuddle.custom.explore.ExploreDropDownView
import ai.cuddle.data.viewmodels.MainViewModel
import ai.cuddle.databinding.ActivityMainBinding
import ai.cuddle.dialog.AuthorizationDialogFragment
import ai.cuddle.dialog.AddToTrackDialog
import ai.cuddle.event.wrapper.AnswerFeedbackEvent
import ai.cuddle.event.wrapper.AdditionalInfoEvent
import ai.cuddle.dialog.AdditionalInformationDialog
import ai.cuddle.models.PillsDomain
import ai.cuddle.models.meta.LogDrill
import ai.cuddle.utils.LogMetaHelper
import ai.cuddle.event.wrapper.EditAnswerEvent
import ai.cuddle.activities.EditAnswerActivity
import ai.cuddle.event.wrapper.AddToTrackDialogEvent
import ai.cuddle.service.AnswerFeedbackService
import ai.cuddle.dialog.IntroducingBiometricDialogFragment
import ai.cuddle.dialog.ProjectRemovedSelectionDialogLogin
import ai.cuddle.event.wrapper.QuestionEvent
import ai.cuddle.event.wrapper.AskDiscoverEvent
import ai.cuddle.event.wrapper.AnalysisEvent
import ai.cuddle.fragments.AnalysisFragment
import ai.cuddle.fragments.AnswerOptionsListDialogFragment
import ai.cuddle.fragments.AskFragment
import ai.cuddle.fragments.AutoAnalysisListFragment
import ai.cuddle.fragments.DiagnosticFragment
import ai.cuddle.fragments.ManageNudgesFragment
import ai.cuddle.fragments.MultiTrackboardFragment
import ai.cuddle.fragments.NudgesLearnMore
import ai.cuddle.fragments.PillsBottomSheetDialogFragment
import ai.cuddle.fragments.ProfileFragment
import ai.cuddle.fragments.ShowMoreAskFragment
import ai.cuddle.fragments.ShowMoreDiagnosticFragment
import ai.cuddle.presenter.ShowMoreDiagnosticPresesnter
import ai.cuddle.fragments.TransactionDetailFragment
import ai.cuddle.fragments.callbacks.IDataDiscoveryCallbacks
import ai.cuddle.livedata.ConnectionLiveData
import ai.cuddle.livedata.DownloadSchedulerLiveData
import ai.cuddle.livedata.model.ConnectionModel
import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.PeriodPillsForAsk
import ai.cuddle.models.Pills
import ai.cuddle.models.answer.Attribute
import ai.cuddle.models.answer.explore.QueryVO
import ai.cuddle.models.datadiscovery.Transaction
import ai.cuddle.models.auth.Project
import ai.cuddle.models.tracks.BulkAddToTrackResponse
import ai.cuddle.models.user.info.UserConfig
import ai.cuddle.presenter.AskPresenter
import ai.cuddle.presenter.DiagnosticPresenter
import ai.cuddle.presenter.ManageNudgesPresenter
import ai.cuddle.presenter.MultiTrackboardPresenter
import ai.cuddle.presenter.ShowMoreAskPresenter
import ai.cuddle.presenter.ShowMoreTrackPresenter
import ai.cuddle.presenter.TrackboardPresenter
import ai.cuddle.salespulse.R
import ai.cuddle.utils.CustomMenuItem
import ai.cuddle.utils.Utility
import ai.cuddle.utils.showDialogSafely
import ai.cuddle.dialog.ChangePasswordDialog
import ai.cuddle.dialog.DiagnosticsMoreInfoDialog
import ai.cuddle.event.wrapper.MoreInfoEvent
import ai.cuddle.dialog.PeriodPillSelectionDialogFragment
import ai.cuddle.dialog.WebViewDialogFragment
import ai.cuddle.event.wrapper.ExploreAnswerClickEvent
import ai.cuddle.event.wrapper.TrackDiscoverEvent
import ai.cuddle.fragments.AutoAnalysisBottomSheet
import ai.cuddle.fragments.AutoAnalysisSortOptionBottomSheetDialogFragment
import ai.cuddle.fragments.ColumnSettingsBottomSheet
import ai.cuddle.fragments.DataTooLargeBottomSheet
import ai.cuddle.fragments.NudgesMoreInfoFragment
import ai.cuddle.fragments.TrackFragmentNew
import ai.cuddle.fragments.callbacks.IGlobalCallback
import ai.cuddle.fragments.callbacks.INetworkCallback
import ai.cuddle.fragments.callbacks.OnShowMoreFragmentInteractionListener
import ai.cuddle.models.alert.AlertMinifiedResponse
import ai.cuddle.models.alert.AlertWraper
import ai.cuddle.models.analysis.analysislist.Order
import ai.cuddle.models.answer.explore.UserContextRelationVO
import ai.cuddle.models.autoAnalysis.AutoAnalysisSections
import ai.cuddle.models.follow.FollowPermission
import ai.cuddle.models.follow.Follow
import ai.cuddle.models.follow.UnFollowRequest
import ai.cuddle.models.answer.Query
import ai.cuddle.service.IAskService
import ai.cuddle.dialog.UnFollowConfirmationDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import ai.cuddle.models.onboarding.SetOnboardingRequest
import ai.cuddle.models.query.interpretation.elements.period.AbstractTemporalElement
import ai.cuddle.models.tableSettings.columnSettings.ColumnSettings
import ai.cuddle.models.user.info.FollowingQuery
import ai.cuddle.presenter.NudgesMoreInfoPresenter
import android.app.ProgressDialog
import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.WorkManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ai.cuddle.dialog.ExploreAnswerFeedbackDialog
import ai.cuddle.event.wrapper.ShowExploreFeedbackDialogEvent
import ai.cuddle.fragments.AutoAnalysisOnboardingFragment
import ai.cuddle.models.onboarding.OnboardingHelper
import java.util.concurrent.atomic.AtomicBoolean
import ai.cuddle.data.WebSocketResult
import ai.cuddle.models.autosuggest.AutoSuggestRequest
import java.util.UUID

/** Base of the main screen: bottom-navigation tabs, the main view model's observers, notifications and banners. */
abstract class AbstractMainActivity : AppCompatActivity(),
    VoiceDialog.IVoiceDialogCallbacks,
    AnswerOptionsListDialogFragment.OnAnswerOptionClickedListener,
    IDataDiscoveryCallbacks,
    AskFragment.OnAskFragmentInteractionListener,
    IntroducingBiometricDialogFragment.OnIntroduceToBiometricListener,
    IGlobalCallback,
    INetworkCallback,
    OnShowMoreFragmentInteractionListener,
    ProfileFragment.OnProfileInteractionListener,
    MultiTrackboardFragment.IOnMultiFragmentInteractionListener,
    TrackFragmentNew.OnTrackFragmentInteractionListener,
    DiagnosticFragment.OnDiagnosticFragmentInteractionListener,
    ManageNudgesFragment.OnManageNudgesFragmentInteractionListener,
    NudgesMoreInfoFragment.OnNudgesMoreInteractionListener,
    NudgesLearnMore.OnNudgesLearnMoreInteractionListener,
    ProjectRemovedSelectionDialogLogin.OnRemovedProjectSelectionListener,
    UnFollowConfirmationDialog.OnNudgesUnFollowConfirmationListener {

    /**
     * Set in onCreate before anything else reads it. The receivers, observers and callbacks below
     * all reach views through it, so none of them may run before onCreate has inflated the layout;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mainActivityBinding: ActivityMainBinding
    /**
     * Obtained through ViewModelProvider, so the same MainViewModel instance survives a
     * configuration-change re-creation of this activity, while the plain fields here start over.
     */
    lateinit var mainViewModel: MainViewModel

    var userConfig: UserConfig? = null
    var projects: List<Project>? = null
    var projectRemovedDialog: ProjectRemovedSelectionDialogLogin? = null
    var workspaceDialog: DialogFragment? = null
    /**
     * Last connection state passed to onNetworkDataChanged. While it is still null,
     * ensureConnected reports true.
     */
    var connectionModel: ConnectionModel? = null

    /** Remote Config values IS_REFRESH_GRID_TRACKBOARD_ONLY and DOWNLOAD_QUEUE_LIMIT (Remote Config is not served: defaults). */
    var isFirstLaunch: Boolean = false
    var debounceSeconds: Long = DEFAULT_DOWNLOAD_QUEUE_LIMIT

    /**
     * Holds the last value passed to onPageChanged.
     */
    var pendingSelectedTabId: Int = 0
    /**
     * Busy flag written by several fragment callbacks. setAnswerLoaded stores the opposite of its
     * argument, onLoadingChanged stores its argument as is, and onDataReady and onNudgesLoaded
     * clear it.
     */
    val isBusy = AtomicBoolean(false)
    /**
     * onCreate starts it at the Ask title. applyScreenState shows it as the toolbar title, and the
     * follow and unfollow completion handlers receive it.
     */
    var currentTabTitle: String = ""
    var topToolbar: String = ""
    /**
     * Cleared by onFragmentReady.
     */
    var isNavigating: Boolean = false
    /**
     * True when the VOICE_URL preference held a non-empty value at creation; a null value and an
     * empty string both leave voice off. resetAskInput then tags the action button "TAG_VOICE".
     */
    var voiceEnabled: Boolean = false
    /**
     * Cleared whenever a voice result arrives, even a blank one.
     */
    var isDrawerOpen: Boolean = false
    /**
     * Mirrors the last value passed to onContentStateChanged.
     */
    var hasPendingState: Boolean = false
    var hasTextSpans: Boolean = false
    var collapseRange: Float = 1f
    var pendingFloatX: Float = 0f
    var maxScrollOffset: Float = 0f
    /**
     * Last count reported by updateCount.
     */
    var maxItems: Int = 0
    /**
     * Holds the timer created for the new-diagnostic banner. A later broadcast replaces the
     * reference with a new timer.
     */
    var autoHideTimer: CountDownTimer? = null

    /**
     * Tag of the fragment on top of the Ask container. onAnswerHeightMeasured switches it to
     * "SHOW_MORE_ASK_FRAGMENT". The answer-option handling, the feedback service intent and the
     * analysis screen's "From" argument all read it.
     */
    var askFragmentTag: String = "ASK_FRAGMENT"
    /**
     * Tag of the fragment on top of the dashboard container. It becomes "TRACK_FRAGMENT" after
     * openTrackboard, and goes back to "MULTI_TRACK_FRAGMENT" after showMultiTrackFragment or
     * onTrackboardClosed.
     */
    var trackFragmentTag: String = "MULTI_TRACK_FRAGMENT"
    /**
     * Tag of the fragment on top of the diagnostic container. showInDiagnosticTab sets it, and
     * onBack restores "DIAGNOSTIC_FRAGMENT".
     */
    var diagnosticFragmentTag: String = "DIAGNOSTIC_FRAGMENT"
    /**
     * Starts as the profile container's own fragment tag. openAutoAnalysisList switches it to the
     * list's tag, and cancelAutoAnalysis restores it.
     */
    var autoAnalysisFragmentTag: String = "PROFILE_FRAGMENT"

    var askPresenter: AskPresenter? = null
    /**
     * Replaced with a new presenter each time an answer detail opens in onAnswerHeightMeasured.
     */
    var showMoreAskPresenter: ShowMoreAskPresenter? = null
    /**
     * Replaced each time onTrackDiscovered opens a tracked answer's detail.
     */
    var showMoreTrackPresenter: ShowMoreTrackPresenter? = null
    var showMoreExpDiagnosticPresenter: ShowMoreAskPresenter? = null
    /**
     * viewTrackboard asks this presenter's view to treat the dashboard tab as reselected. While
     * the presenter or its view is null, that step does nothing.
     */
    var multiTrackboardPresenter: MultiTrackboardPresenter? = null
    var diagnosticPresenter: DiagnosticPresenter? = null
    var manageNudgesPresenter: ManageNudgesPresenter? = null
    /**
     * Reference to the auto-analysis list last opened by openAutoAnalysisList. cancelAutoAnalysis
     * drops it.
     */
    var autoAnalysisListFragment: AutoAnalysisListFragment? = null

    /**
     * Last delay given to setAutoSuggestDelay, which also forwards it to the input's debounce.
     */
    private var autoSuggestDelay: Long = 0L
    private var autoAnalysisDelay: Long = 0L
    /**
     * Guards loadMainData. The view model setup, server load, sync start and update scheduling run
     * once per activity instance, however often loadMainData is called.
     */
    private var dataInitialized = false
    /** ProfileFragment recreates the screen to apply the organization's theme: a screen made with the theme has it already. */
    private val themedAtStart = AskApplication.getTokens() != null

    /**
     * Installed on the bottom navigation in setupMainScreen before the Ask item is selected, so
     * tab changes, including that first selection, go through the subclass.
     */
    abstract val navigationListener: BottomNavigationView.OnNavigationItemSelectedListener

    /**
     * Called with false when the profile screen asks for a logout.
     */
    abstract fun registerDeviceToken(isFirstLoad: Boolean)

    abstract override fun onRefreshRequested()

    /**
     * Receives the stored PROJECT_NAME preference whenever the Ask toolbar is shown. That
     * preference holds a project id (see onProjectChanged) and may be null.
     */
    abstract fun onSearchTextChanged(query: String?)

    /**
     * Called once, right after the first loadMainData has started the server load.
     */
    abstract fun onSyncStarted()

    /**
     * Each loadMainData call ends in exactly one of onDataLoaded and onDataError.
     */
    abstract override fun onDataLoaded()

    /**
     * Taken by loadMainData when showWelcome is true and the ONBOARDING_WELCOME_SCREEN preference
     * is unset or false.
     */
    abstract fun onDataError()

    /**
     * Builds the screen in a fixed order: layout and toolbar, then the view model, listeners and
     * LiveData observers, then the loading state, and loadMainData last. Any callback it triggers
     * therefore finds the binding and view model ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainActivityBinding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(mainActivityBinding.root)
        setSupportActionBar(mainActivityBinding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        mainViewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        currentTabTitle = getString(R.string.title_ask)
        topToolbar = currentTabTitle
        voiceEnabled = !Utility.getStringPreference(this, "VOICE_URL", null).isNullOrEmpty()

        // Each view gets its own MainActivityClickHandler instance. The instances differ only in
        // the number passed with the activity.
        mainActivityBinding.askInput.setOnEditorActionListener(EditorActionListener(this))
        // Every text change the input reports to this listener sends an auto-suggest request
        // through requestAutoSuggest.
        mainActivityBinding.askInput.autoSuggestListener = { typed -> requestAutoSuggest(typed) }
        mainActivityBinding.askActionButton.setOnClickListener(MainActivityClickHandler(this, 5))
        mainActivityBinding.tooltipOverlay.setOnClickListener(MainActivityClickHandler(this, 0))
        mainActivityBinding.diagnosticAlertView.setOnClickListener(MainActivityClickHandler(this, 6))
        mainActivityBinding.bottomSheetOverlay.setOnClickListener(MainActivityClickHandler(this, 7))
        mainActivityBinding.errorLayout.setOnClickListener(MainActivityClickHandler(this, 13))

        // Each observer is a MainActivityObserver, told apart by its number. All are bound to this
        // activity's lifecycle, so they receive updates only while it is started and are removed
        // when it is destroyed.
        mainViewModel.loading.observe(this, MainActivityObserver(this, 1))
        mainViewModel.userConfig.observe(this, MainActivityObserver(this, 2))
        mainViewModel.userProjects.observe(this, MainActivityObserver(this, 3))
        mainViewModel.eventDoc.observe(this, MainActivityObserver(this, 4))
        // Watches the WorkManager unique work named "SHARED_PREF_GRID_REFRESH_TIME". The LiveData
        // delivers that work's list of WorkInfo whenever its state changes.
        WorkManager.getInstance(this).getWorkInfosForUniqueWorkLiveData("SHARED_PREF_GRID_REFRESH_TIME")
            .observe(this, MainActivityObserver(this, 5))
        mainViewModel.banners.observe(this, MainActivityObserver(this, 6))
        // The connection LiveData is built on the application context, but its observer is still
        // bound to this activity's lifecycle.
        ConnectionLiveData(AskApplication.getAppContext()).observe(this, MainActivityObserver(this, 7))

        // The content and tabs stay hidden behind the loading view until a later callback shows
        // them.
        mainActivityBinding.contentLayout.visibility = View.GONE
        mainActivityBinding.bottomNavigation.visibility = View.GONE
        mainActivityBinding.loadingView.visibility = View.VISIBLE
        // Passing true lets this first call take the welcome branch when the onboarding preference
        // is unset.
        loadMainData(true)
    }

    /**
     * Receivers and the EventBus subscription are active only between onStart and onStop. Local
     * broadcasts sent while the activity is stopped are not received.
     */
    override fun onStart() {
        super.onStart()
        val broadcastManager = LocalBroadcastManager.getInstance(this)
        broadcastManager.registerReceiver(newDiagnosticBroadcast, IntentFilter("NEW_DIAGNOSTIC_BROADCAST_ACTION"))
        broadcastManager.registerReceiver(timeZoneChangeBroadcast, IntentFilter("TIMEZONE_CHANGED_BROADCAST"))
        broadcastManager.registerReceiver(trackboardDeletedBroadcast, IntentFilter("REMOVE_TRACKBOARD_BROADCAST_ACTION"))
        broadcastManager.registerReceiver(addToTrackBroadcast, IntentFilter("ADD_TO_TRACK_BROADCAST"))
        broadcastManager.registerReceiver(authorizationBroadcast, IntentFilter("AUTHORIZATION_SCREEN_BROADCAST_TAG"))
        broadcastManager.registerReceiver(appUpdateBroadcast, IntentFilter("APP_UPDATE_BROADCAST"))
        // EventBus throws when the same subscriber is registered twice, so registration happens
        // only when it is not already in place.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // Removes exactly the six receivers registered in onStart, then the EventBus subscription,
        // before super.onStop runs.
        val broadcastManager = LocalBroadcastManager.getInstance(this)
        broadcastManager.unregisterReceiver(newDiagnosticBroadcast)
        broadcastManager.unregisterReceiver(timeZoneChangeBroadcast)
        broadcastManager.unregisterReceiver(trackboardDeletedBroadcast)
        broadcastManager.unregisterReceiver(addToTrackBroadcast)
        broadcastManager.unregisterReceiver(authorizationBroadcast)
        broadcastManager.unregisterReceiver(appUpdateBroadcast)
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /** The driver-analysis bottom view's tap: the analysis screen opens over the Ask tab and runs it (the sticky event). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAnalysisRequested(event: AnalysisEvent) {
        // The fragment's "From" argument is whatever askFragmentTag holds at this moment, for
        // example "SHOW_MORE_ASK_FRAGMENT" when an answer detail is on top. The back-stack entry
        // lets Back remove the analysis screen again.
        val fragment = AnalysisFragment()
        fragment.arguments = Bundle().apply { putString("From", askFragmentTag) }
        supportFragmentManager.beginTransaction()
            .replace(R.id.askFragmentLayout, fragment, "ANALYSIS_FRAGMENT")
            .addToBackStack("ANALYSIS_FRAGMENT")
            .commit()
    }

    override fun onBackPressed() {
        // while the analysis runs, its screen asks before leaving
        if ((supportFragmentManager.findFragmentByTag("ANALYSIS_FRAGMENT") as? AnalysisFragment)?.onBackPress() == true) return
        // Reached when no analysis fragment is present, or its onBackPress returned false. The
        // default back handling then pops the back stack or finishes.
        super.onBackPressed()
    }

    /** A long-pressed explore card (custom/explore/ScheduledEventTask): its feedback dialog over the card's screenshot. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showExploreFeedbackDialog(event: ShowExploreFeedbackDialogEvent) {
        // The margins and size place the dialog over the card's screenshot. The user context
        // travels in the Bundle as a JSON string written by Utility's object mapper.
        val dialog = ExploreAnswerFeedbackDialog()
        dialog.arguments = Bundle().apply {
            putString("IMAGE_FILE", event.fileName)
            putInt("LEFT", event.leftMarginOfView)
            putInt("TOP", event.topMarginOfView)
            putInt("WIDTH", event.width)
            putInt("HEIGHT", event.height)
            putString("CONTEXT", Utility.createObjectMapper().writeValueAsString(event.userContextRelationVO))
            putString("GROUP_NAME", event.groupName)
        }
        dialog.showDialogSafely(supportFragmentManager, "EXPLORE_FEEDBACK_DIALOG")
    }

    private val newDiagnosticBroadcast: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The banner appears only while a tab other than the diagnostic one is selected. On
            // the diagnostic tab the broadcast is ignored.
            if (mainActivityBinding.bottomNavigation.selectedItemId != R.id.navigation_diagnostic) {
                showNotification(mainActivityBinding.newDiagnosticNotification)
                // The object created here is a CountDownTimer. It is kept in autoHideTimer,
                // replacing any earlier one.
                autoHideTimer = AbstractMainActivityNewDiagnosticBroadcastOnReceiveClosure1x1(this@AbstractMainActivity)
            }
        }
    }

    private val timeZoneChangeBroadcast: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            showNotification(mainActivityBinding.timeZoneChangeNotification)
            // Unlike the diagnostic banner, the object created here is not kept in any field.
            AbstractMainActivityTimeZoneChangeBroadcastOnReceiveTimezoneCountDownTimerClosure1x1(this@AbstractMainActivity)
        }
    }

    private val trackboardDeletedBroadcast: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            showNotification(mainActivityBinding.trackboardDeletedNotification)
            AbstractMainActivityTrackboardDeletedBroadcastOnReceiveClosure1x1(this@AbstractMainActivity)
        }
    }

    private val addToTrackBroadcast: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The BULK_ADD_TRACKBOARD response wins. Without it, the TRACKBOARD_NAME extra is
            // used, and with neither the broadcast is ignored. For example, no response and
            // TRACKBOARD_NAME "Sales" shows "Sales", and a tap on it opens that board.
            val response = intent?.getSerializableExtra("BULK_ADD_TRACKBOARD") as BulkAddToTrackResponse?
            val trackboardName = response?.trackboardName ?: intent?.getStringExtra("TRACKBOARD_NAME") ?: return
            val message = mainActivityBinding.bulkAddToTrackMessage
            message.text = trackboardName
            message.visibility = View.VISIBLE
            message.startAnimation(AnimationUtils.loadAnimation(this@AbstractMainActivity, R.anim.slide_bottom_in))
            // With a response, a tap on the message goes to UndoSnackbarListener. A non-empty
            // error also shows the secondary message, wired to ActionClickListener with the SOURCE
            // extra, or "" when that extra is absent.
            if (response != null) {
                message.setOnClickListener(UndoSnackbarListener(this@AbstractMainActivity, response))
                if (!response.error.isNullOrEmpty()) {
                    val secondary = mainActivityBinding.bulkAddToTrackSecondaryMessage
                    secondary.visibility = View.VISIBLE
                    secondary.setOnClickListener(ActionClickListener(intent?.getStringExtra("SOURCE") ?: "", this@AbstractMainActivity, response))
                    AbstractMainActivityShowBulkAddToTrackMessageClosure3(this@AbstractMainActivity)
                }
            } else {
                message.setOnClickListener { viewTrackboard(trackboardName) }
            }
            // Runs after both branches, whether the message came from a response or from a plain
            // name.
            AbstractMainActivityShowBulkAddToTrackMessageClosure2(this@AbstractMainActivity)
        }
    }

    private val authorizationBroadcast: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The tag check keeps repeated broadcasts from stacking several dialogs. The dialog
            // cannot be dismissed by Back or by an outside tap.
            if (supportFragmentManager.findFragmentByTag("AUTHORIZATION_DIALOG") == null) {
                val dialog = AuthorizationDialogFragment()
                dialog.isCancelable = false
                dialog.showDialogSafely(supportFragmentManager, "AUTHORIZATION_DIALOG")
            }
        }
    }

    private val appUpdateBroadcast: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only an explicit true SHOW_APP_UPDATE_DIALOG extra shows the dialog; a missing extra
            // counts as false.
            if (intent?.getBooleanExtra("SHOW_APP_UPDATE_DIALOG", false) != true) return
            val builder = AlertDialog.Builder(this@AbstractMainActivity)
                .setTitle(R.string.APP_UPDATE_TITLE)
                .setMessage(R.string.APP_UPDATE_MESSAGE)
                .setPositiveButton(R.string.APP_UPDATE_ACTION, StoreRedirectClickListener(this@AbstractMainActivity))
            // A forced update cannot be cancelled and has no cancel button, which leaves only the
            // store action. Otherwise both buttons are offered and Back closes the dialog.
            val forced = intent.getBooleanExtra("FORCED_UPDATE", false)
            builder.setCancelable(!forced)
            if (!forced) builder.setNegativeButton(android.R.string.cancel, null)
            builder.show()
        }
    }

    private fun showNotification(view: View) {
        // Makes the view visible and slides it in from the bottom. Nothing in this method hides it
        // again.
        view.visibility = View.VISIBLE
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in))
    }

    /** Starts the app's data (once) and shows the main screen, or the welcome screen on the first start. */
    fun loadMainData(showWelcome: Boolean) {
        if (!dataInitialized) {
            dataInitialized = true
            mainViewModel.initApp(this)
            mainViewModel.initializeDataFromServer()
            onSyncStarted()
            Utility.scheduleAppUpdate()
        }
        // For example, loadMainData(true) with ONBOARDING_WELCOME_SCREEN unset calls onDataError.
        // loadMainData(false), or any call once the preference is true, calls onDataLoaded.
        if (showWelcome && !Utility.getBooleanPreference(this, "ONBOARDING_WELCOME_SCREEN", false)) {
            onDataError()
        } else {
            onDataLoaded()
        }
    }

    override fun recreate() {
        // themedAtStart is fixed when the instance is constructed. When tokens existed then, every
        // recreate() on this instance is ignored; otherwise the activity is recreated as usual.
        if (!themedAtStart) super.recreate()
    }

    fun setupMainScreen() {
        // The Ask fragment's tag works as a marker. When that fragment already exists, for example
        // after the fragment manager restored saved state, the tab fragments are not added a
        // second time.
        if (supportFragmentManager.findFragmentByTag("ASK_FRAGMENT") == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.askFragmentLayout, AskFragment(), "ASK_FRAGMENT")
                .replace(R.id.diagnosticFragmentLayout, DiagnosticFragment(), "DIAGNOSTIC_FRAGMENT")
                .replace(R.id.profileContainer, ProfileFragment(), "PROFILE_FRAGMENT")
                .commit()
            // The dashboard container is filled by a separate transaction, with no back-stack
            // entry.
            showMultiTrackFragment(0)
        }
        val navigation = mainActivityBinding.bottomNavigation
        // The listener is set before the selection, so selecting the Ask item goes through the
        // subclass's listener.
        navigation.setOnNavigationItemSelectedListener(navigationListener)
        navigation.selectedItemId = R.id.navigation_ask
        // The toolbar is always set up for the Ask layout, which also pushes the stored project id
        // to onSearchTextChanged.
        applyScreenState(askFragmentTag)
    }

    fun observeDownloadScheduler() {
        // debounceSeconds is narrowed to Int here. Each call creates and observes a new
        // DownloadSchedulerLiveData with this activity as owner.
        DownloadSchedulerLiveData(this, this, debounceSeconds.toInt()).observe(this, MainActivityObserver(this, 0))
    }

    fun showBiometricPrompt() {
        val dialog = IntroducingBiometricDialogFragment()
        // The activity receives onDontAskAgain, onDismissed and onBiometricEnabled from this
        // dialog.
        dialog.listener = this
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyAppDialog)
        dialog.showDialogSafely(supportFragmentManager, "IntroducingBiometricDialog")
    }

    override fun onDontAskAgain() {
        Utility.putBooleanPreference(this, "DONT_ASK_AGAIN_BIOMETRIC", true)
    }

    override fun onDismissed(value: Boolean) {}

    override fun onBiometricEnabled(showDontAskCTA: Boolean, showSkipCTA: Boolean) {
        // Both flags passed in are ignored; only IS_BIOMETRIC_ENABLED is set.
        Utility.putBooleanPreference(this, "IS_BIOMETRIC_ENABLED", true)
    }

    /** Shows the toolbar for the fragment now on top of the selected tab. */
    fun applyScreenState(tag: String) {
        // The tag decides only between the Ask layout and every other one. "ASK_FRAGMENT" shows
        // the search view and hides the title; any other tag shows currentTabTitle as the title.
        // The organization button is hidden in both cases.
        topToolbar = currentTabTitle
        mainActivityBinding.toolbarTitle.text = currentTabTitle
        val isAsk = tag == "ASK_FRAGMENT"
        mainActivityBinding.animSearchView.visibility = if (isAsk) View.VISIBLE else View.GONE
        mainActivityBinding.toolbarTitle.visibility = if (isAsk) View.GONE else View.VISIBLE
        mainActivityBinding.orgSpecificButton.visibility = View.GONE
        if (isAsk) setupProjectView(Utility.getStringPreference(this, "PROJECT_NAME", null))
    }

    fun containsStringResource(stringResId: Int, searchText: String, ignoreCase: Boolean): Boolean =
        searchText.contains(getString(stringResId), ignoreCase)

    fun showMultiTrackFragment(position: Int) {
        // Replaces the dashboard container without a back-stack entry, so Back does not return to
        // the previous board. position is used only in the debug log.
        trackFragmentTag = "MULTI_TRACK_FRAGMENT"
        supportFragmentManager.beginTransaction()
            .replace(R.id.dashboardContainer, MultiTrackboardFragment(), trackFragmentTag)
            .commit()
        LoggerUtility.logDebug("AbstractMainActivity", "Trackboards shown from $position")
    }

    fun logTrackboardName() {
        // A null preference becomes "", so the super property always receives a string.
        AnalyticsHelper.setSuperProperty("Trackboard", Utility.getStringPreference(this, "PREF_TRACKBOARD_NAME", "") ?: "")
    }

    fun logTrackboardShare() {
        AnalyticsHelper.logEvent("Trackboard_Viewed")
    }

    fun showResyncDataDialog() {
        // The dialog cannot be cancelled. The only way out is OK, which runs
        // MainActivityTaskListener kind 1 with a null argument and then closes the dialog.
        AlertDialog.Builder(this)
            .setTitle(R.string.RESYNC_DATA_TITLE)
            .setMessage(R.string.RESYNC_DATA_MESSAGE)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                MainActivityTaskListener(this, 1).accept(null)
                dialog.dismiss()
            }
            .show()
    }

    fun showNoNetworkMessage() {
        showSnackbar(getString(R.string.NO_INTERNET_CONNECTION))
    }

    /**
     * A null model means no connection state has been reported yet, which counts as connected.
     */
    fun ensureConnected(): Boolean = connectionModel?.isConnected ?: true

    fun resetAskInput() {
        // Clears both the input and the stored draft question. The button's voice tag comes back
        // only when voice is enabled; otherwise the tag is null.
        mainActivityBinding.askInput.setText("")
        Utility.putStringPreference(this, "ENTERED_QUESTION_SHARED_PREF_KEY", "")
        mainActivityBinding.askActionButton.tag = if (voiceEnabled) "TAG_VOICE" else null
    }

    fun requestRecordAudioPermission() {
        // With the permission already granted, the voice dialog opens at once. Otherwise the
        // answer arrives in onRequestPermissionsResult with RECORD_AUDIO_REQUEST_CODE.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            VoiceDialog(this, this).show()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), RECORD_AUDIO_REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // firstOrNull covers an interrupted request, which delivers an empty results array. Only a
        // granted first entry opens the voice dialog.
        if (requestCode == RECORD_AUDIO_REQUEST_CODE && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            VoiceDialog(this, this).show()
        }
    }

    override fun onVoiceMessage(message: String?) {
        // Cleared before the blank check, so even an empty or blank voice result resets it.
        isDrawerOpen = false
        if (message.isNullOrBlank()) return
        mainActivityBinding.askInput.setText(message)
        // The question event carries the input's current auto-suggest items. The auto-suggest
        // socket is closed once the question has been posted.
        EventBus.getDefault().post(QuestionEvent(message, false, mainActivityBinding.askInput.autoSuggestItems))
        mainViewModel.repository.closeAutoSuggestSocket()
    }

    /** A data-discovery column was picked: put its name into the question being typed. */
    override fun onAddColumn(attribute: String?, measure: String?, dialog: androidx.fragment.app.DialogFragment?) {
        // attribute wins over measure. With both null, the method returns and the dialog stays
        // open. For example, the input "sales by" and the column "region" become "sales by
        // region", and an empty input becomes just "region".
        val column = attribute ?: measure ?: return
        dialog?.dismiss()
        val typed = mainActivityBinding.askInput.text?.toString()?.trim().orEmpty()
        mainActivityBinding.askInput.setText(if (typed.isEmpty()) column else "$typed $column")
    }

    /** Slides away the "removed from project" message. */
    fun hideBottomView() {
        val layout = mainActivityBinding.projectRemovedLayout
        // Does nothing when the layout is already hidden. Visibility switches to GONE right after
        // the slide-out animation is started.
        if (layout.visibility != View.VISIBLE) return
        val animation = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out)
        layout.startAnimation(animation)
        layout.visibility = View.GONE
    }

    fun showNudgesLearnMore() {
        // The tab is selected first, so the fragment below is pushed onto the diagnostic tab's
        // container.
        mainActivityBinding.bottomNavigation.selectedItemId = R.id.navigation_diagnostic
        showInDiagnosticTab(NudgesLearnMore(), "NUDGES_LEARN_MORE_FRAGMENT")
    }

    fun showManageNudges(isFollowingList: Boolean) {
        mainActivityBinding.bottomNavigation.selectedItemId = R.id.navigation_diagnostic
        showInDiagnosticTab(ManageNudgesFragment(isFollowingList), "MANAGE_NUDGES_FRAGMENT")
    }

    private fun showInDiagnosticTab(fragment: Fragment, tag: String) {
        // The tag is recorded before the commit, so applyScreenState and later lookups see the new
        // top. The back-stack entry lets onBack pop it.
        diagnosticFragmentTag = tag
        supportFragmentManager.beginTransaction()
            .replace(R.id.diagnosticFragmentLayout, fragment, tag)
            .addToBackStack(tag)
            .commit()
        applyScreenState(tag)
    }

    fun openAutoAnalysisList(analysisId: String?) {
        val fragment = AutoAnalysisListFragment()
        // Without an id, the fragment gets no arguments bundle at all.
        if (analysisId != null) fragment.arguments = Bundle().apply { putString("AnalysisID", analysisId) }
        autoAnalysisListFragment = fragment
        autoAnalysisFragmentTag = "AUTO_ANALYSIS_LIST_FRAGMENT"
        supportFragmentManager.beginTransaction()
            .replace(R.id.profileContainer, fragment, autoAnalysisFragmentTag)
            .addToBackStack(autoAnalysisFragmentTag)
            .commit()
        // The onboarding dialog appears over the list every time until the AUTO_ANALYSIS
        // onboarding flag is set.
        if (!OnboardingHelper.checkIfOnboardingSet(OnboardingHelper.AUTO_ANALYSIS)) {
            AutoAnalysisOnboardingFragment().showDialogSafely(supportFragmentManager, "AUTO_ANALYSIS_ONBOARDING")
        }
    }

    fun viewTrackboard(trackboardName: String) {
        // The name is stored before the tab switch so the dashboard can read it. The reselect call
        // then runs only if a presenter with a view exists.
        Utility.putStringPreference(this, "PREF_TRACKBOARD_NAME", trackboardName)
        mainActivityBinding.bottomNavigation.selectedItemId = R.id.navigation_dashboard
        multiTrackboardPresenter?.view?.onTabReselected()
    }

    override fun showSnackbar(message: String): Snackbar {
        // Anchored to the bottom navigation, so the snackbar appears above the tabs. The snackbar
        // is returned so callers can change it further.
        val snackbar = Snackbar.make(mainActivityBinding.contentLayout, message, Snackbar.LENGTH_LONG)
        snackbar.anchorView = mainActivityBinding.bottomNavigation
        snackbar.show()
        return snackbar
    }

    fun setToolbarElevation(elevation: Int) {
        // View elevation is in pixels, so an argument of 4 means 4 px.
        mainActivityBinding.toolbar.elevation = elevation.toFloat()
    }

    fun setAutoSuggestDelay(delay: Long) {
        autoSuggestDelay = delay
        mainActivityBinding.askInput.setDEBOUNCE_TIME(delay)
    }

    /** Sends the typed text over the auto-suggest WebSocket (opened again once a question closed it); AskFragment shows the replies. */
    fun requestAutoSuggest(typed: String) {
        val state = mainViewModel.searchResult.value
        // The comparison is by identity against the ConnectionClose object. Both a missing state
        // and a closed socket write the typed text to mutableSearchTerm before sending.
        if (state == null || state === WebSocketResult.ConnectionClose) mainViewModel.mutableSearchTerm.value = typed
        // Each request carries a fresh random UUID as its id, whatever state the socket is in.
        mainViewModel.repository.sendAutoSuggestRequest(AutoSuggestRequest(UUID.randomUUID().toString(), typed))
    }

    fun cancelAutoSuggest() {
        // Only turns off auto-suggest on the input; requests already sent are not recalled.
        mainActivityBinding.askInput.setAutoSuggestEnable(false)
    }

    fun setAutoAnalysisDelay(delay: Long) {
        autoAnalysisDelay = delay
    }

    fun cancelAutoAnalysis() {
        // Drops the list reference and points the tag back at the profile fragment. The list
        // fragment's transaction and back-stack entry are left as they are.
        autoAnalysisListFragment = null
        autoAnalysisFragmentTag = "PROFILE_FRAGMENT"
    }

    fun setupProjectView(projectId: String?) {
        // Forwards the value unchanged to the subclass.
        onSearchTextChanged(projectId)
    }

    override fun onAnswerOptionClicked(
        answerText: String,
        answerData: AnswerDomain?,
        question: String,
        heading: String?,
        hint: String?,
        footer: String,
        label: String?,
    ) {
        // Logged even when answerData is null; in that case nothing else happens.
        LoggerUtility.logDebug("AbstractMainActivity", "Answer option $answerText for $question")
        // question = the picked row's title (MultiActionClickListener kind 0); the menu is of the Ask tab's top screen
        val domain = answerData ?: return
        // The branch is chosen by comparing question with localized string resources, so matching
        // follows the app's current language. A title that matches none of them does nothing.
        when (question) {
            getString(R.string.THUMBS_UP_MENU), getString(R.string.THUMBS_DOWN_MENU) -> {
                // Only the thumbs-up title gives "feedback_up"; the thumbs-down title gives
                // "feedback_down".
                val operation = if (question == getString(R.string.THUMBS_UP_MENU)) "feedback_up" else "feedback_down"
                // Posted sticky before the service starts, so EventBus still holds the event for
                // any subscriber that registers after the post. The service is told the current
                // Ask tag as its SOURCE.
                EventBus.getDefault().postSticky(AnswerFeedbackEvent(operation, domain.query))
                startService(Intent(this, AnswerFeedbackService::class.java).putExtra("SOURCE", askFragmentTag))
            }
            getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_ADD_TO_BOARD) -> {
                val dialog = AddToTrackDialog()
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyAppDialog)
                dialog.showDialogSafely(supportFragmentManager, "dialog")
                // Posted sticky, so the event stays stored for subscribers that register after
                // this call. It carries the answer and the current Ask tag.
                EventBus.getDefault().postSticky(AddToTrackDialogEvent(domain, askFragmentTag))
            }
            // On the Ask detail screen, this row opens the more-information dialog. From any other
            // Ask screen it opens the answer's detail with no attribute, height 0, no period and
            // the current tag as source.
            getString(R.string.NUDGE_DETAIL_SCREEN_CTA_VIEW_DETAIL) -> if (askFragmentTag == "SHOW_MORE_ASK_FRAGMENT") {
                // on the detail screen the row opens the answer's more information
                EventBus.getDefault().postSticky(AdditionalInfoEvent(domain, askFragmentTag))
                AdditionalInformationDialog().showDialogSafely(supportFragmentManager, "AdditionalInformationDialog")
            } else onAnswerHeightMeasured(domain, null, 0, askFragmentTag, null)
            // the detail screen's Share and Feedback rows: a screenshot of its chart, shared or e-mailed to support
            getString(R.string.GENERAL_SHARE_CTA) -> (supportFragmentManager.findFragmentByTag(askFragmentTag) as? ShowMoreAskFragment)?.showShareProgress(domain as? PillsDomain, false)
            // Feedback reuses the detail screen's share path with "Feedback" and 1. Share and
            // Feedback do nothing unless the Ask tab's top fragment is a ShowMoreAskFragment.
            getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_FEEDBACK) -> (supportFragmentManager.findFragmentByTag(askFragmentTag) as? ShowMoreAskFragment)?.onShareClicked(domain as? PillsDomain, false, "Feedback", 1)
            // a board card's "Edit answer" (heading = the board's name): the answer opens in EditAnswerActivity (DispatchRunnable kind 0)
            getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_EDIT_ANSWER) -> {
                // Works only while the dashboard's top fragment is a TrackFragmentNew, and only
                // for a PillsDomain answer; otherwise it returns before posting anything. An empty
                // or null heading falls back to the board's title text.
                val board = supportFragmentManager.findFragmentByTag(trackFragmentTag) as? TrackFragmentNew ?: return
                val name = heading?.takeIf { it.isNotEmpty() } ?: board.binding.trackboardTitleText.text.toString()
                EventBus.getDefault().postSticky(EditAnswerEvent(domain as? PillsDomain ?: return, name, board.trackboardId))
                startActivity(Intent(this, EditAnswerActivity::class.java))
            }
            // footer = the row's subtitle: a greyed "Follow" row ends with "Manage" (follow limit) or "Learn more" (denied)
            getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_FOLLOW) -> when {
                // A footer ending with the manage-nudges title opens the following list. One
                // ending with the learn-more title opens Learn More. Any other footer follows the
                // answer's query, or does nothing when the answer has no query.
                footer.endsWith(getString(R.string.MANAGE_NUDGES_SCREEN_NAV_TITLE)) -> showManageNudges(true)
                footer.endsWith(getString(R.string.LEARN_MORE_CTA_TITLE)) -> showNudgesLearnMore()
                else -> followQuery(domain.query ?: return)
            }
            // The query, the target id and the description must all be present. The target id is
            // taken from hint first, then from the answer's followId. If the query or the id is
            // missing, the dialog is not shown.
            getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW) -> {
                val dialog = UnFollowConfirmationDialog()
                dialog.query = domain.query ?: return
                dialog.targetId = hint ?: domain.followId ?: return
                dialog.description = answerText
                dialog.showDialogSafely(supportFragmentManager, "UnFollowConfirmationDialog")
            }
        }
    }

    /** Follows the business area of an answer; FollowCompletionHandler tells the tab's screen. */
    fun followQuery(query: Query) {
        // The request runs on the IO scheduler and reports back on the main thread. Success goes
        // to FollowCompletionHandler with the current tab title and the query; a failure is only
        // logged.
        Utility.createRetrofit().create(IAskService::class.java)
            .sendFollowRequest(UnFollowRequest("follow", Utility.getUsername(this), Utility.getUserId(this), null).also { it.query = query })
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(FollowCompletionHandler(this, currentTabTitle, query)) { LoggerUtility.logError("AbstractMainActivity", "Follow failed: ${it.message}") }
    }

    override fun onUnFollowConfirmed(query: Query, targetId: String, description: String?) {
        // Same request type as followQuery, but with the operation "unfollow" and a Follow that
        // holds targetId instead of a query.
        Utility.createRetrofit().create(IAskService::class.java)
            .sendFollowRequest(UnFollowRequest("unfollow", Utility.getUsername(this), Utility.getUserId(this), Follow(targetId)))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(UnfollowCompletionHandler(this, currentTabTitle, targetId, query)) { LoggerUtility.logError("AbstractMainActivity", "Unfollow failed: ${it.message}") }
    }

    override fun onTransactionsClick(transactions: MutableList<*>) {
        val fragment = TransactionDetailFragment()
        // The list is cast without checks, and its elements are treated as Transaction from here
        // on.
        @Suppress("UNCHECKED_CAST")
        fragment.transactions = transactions as List<Transaction>
        // one transaction (a data discovery chip): its attributes and measures (AttributeMeasureListFragment's column types)
        fragment.transactions?.singleOrNull()?.let {
            // Reached only when exactly one transaction is passed, since singleOrNull gives null
            // for zero or several. The sheet then gets a name, a header and the two column groups,
            // keyed by their localized labels.
            fragment.transactionName = it.name
            fragment.headerText = it.displayName
            fragment.columnMap = mapOf(getString(R.string.data_discovery_attributes) to "attributeList", getString(R.string.data_discovery_measures) to "measureList")
        }
        // The sheet works against the shared view model and reports back to this activity.
        fragment.viewModel = mainViewModel
        fragment.callbacks = this
        fragment.showDialogSafely(supportFragmentManager, "TransactionDetailFragment")
    }

    override fun showAnswerMenu(
        answerDomain: AnswerDomain,
        menuItems: ArrayList<CustomMenuItem>,
        trackboardName: String?,
        followId: String?
    ) {
        // A non-null followId overwrites the answer's own; null keeps it.
        if (followId != null) answerDomain.followId = followId
        // The sheet's title is the query's label, or "" when the answer has no query or no label.
        val dialog = AnswerOptionsListDialogFragment.newInstance(
            menuItems, answerDomain, answerDomain.query?.label ?: "", trackboardName, null, null
        )
        dialog.showDialogSafely(supportFragmentManager, "AnswerOptionsListDialogFragment")
    }

    /** Opens the detail screen of an answer card (with the attribute's curated analysis when one was picked). */
    override fun onAnswerHeightMeasured(
        answerDomain: AnswerDomain,
        attribute: Attribute?,
        height: Int,
        source: String?,
        periodPillsForAsk: PeriodPillsForAsk?
    ) {
        // Nothing opens when the answer cannot be converted to a PillsDomain.
        val pillsDomain = Converters.fromAnswerDomain(answerDomain) ?: return
        val fragment = ShowMoreAskFragment()
        // A null source defaults to "ASK_FRAGMENT".
        fragment.arguments = Bundle().apply { putString("From", source ?: "ASK_FRAGMENT") }
        // A new presenter is created each time a detail opens.
        showMoreAskPresenter = ShowMoreAskPresenter(fragment, this)
        // a business object picked in the curated-analysis dialog: the detail asks for it and searches its curated analysis;
        // a period picked on the card: the detail asks the answer for it (ShowMoreAskPresenter.onAskDiscoverEvent)
        val pickedDomain = attribute?.let { ai.cuddle.fragments.BoCuratedAnalysisCallback.businessObjectDomain(answerDomain.latestAnswer?.query ?: answerDomain.query, it) }
            ?: periodPillsForAsk?.let { PillsDomain(null, "0", -1).apply { isPeriodPill = true; pillsQuery = answerDomain.latestAnswer?.query ?: answerDomain.query } }
            ?: pickedPill.also { pickedPill = null }
        // pickedDomain above is chosen in order: the attribute's business object, then a period
        // pill, then a pill left by onPillPicked. The last one is cleared as it is taken, so a
        // later card tap does not reuse it. The event is posted sticky before the fragment
        // transaction is committed.
        EventBus.getDefault().postSticky(
            AskDiscoverEvent("SHOW_MORE_ASK_FRAGMENT", pillsDomain, pickedDomain, periodPillsForAsk, attribute, height.toDouble())
        )
        // The tag is set before the transaction, so later lookups by askFragmentTag find the
        // detail screen.
        askFragmentTag = "SHOW_MORE_ASK_FRAGMENT"
        supportFragmentManager.beginTransaction()
            .replace(R.id.askFragmentLayout, fragment, askFragmentTag)
            .addToBackStack(askFragmentTag)
            .commit()
        applyScreenState(askFragmentTag)
    }

    /**
     * Pending pill set by onPillPicked and used up by the next onAnswerHeightMeasured that has no
     * attribute and no period.
     */
    private var pickedPill: PillsDomain? = null

    /** A pill picked in a card's Benchmark / Break down sheet: the card's detail opens on it (ShowMoreAskPresenter.onAskDiscoverEvent). */
    override fun onPillPicked(answerDomain: AnswerDomain, pills: Pills) {
        // "BENCHMARK_ACROSS" is logged as a benchmark drill; every other pill type is logged as a
        // breakdown.
        pickedPill = PillsDomain(null, answerDomain.questionId, 1).apply {
            pillsQuery = pills.query
            pillsMeta = LogMetaHelper.createRequestMeta(pills.source, if (pills.pillType == "BENCHMARK_ACROSS") LogDrill.BENCHMARK else LogDrill.BREAKDOWN)
        }
        // Opens the detail with no attribute and no period, so the pending pill becomes its picked
        // domain.
        onAnswerHeightMeasured(answerDomain, null, 0, "ASK_FRAGMENT", null)
    }

    /** Serves AskFragment.OnAskFragmentInteractionListener and OnShowMoreFragmentInteractionListener (same signature). */
    override fun showQueryDropDown(
        queries: ArrayList<QueryVO>,
        title: String,
        subtitle: String,
        dropDownView: ExploreDropDownView
    ) {
        // ExploreDropDownView has no way to take a picked query: nothing to open.
    }

    override fun showBottomSheet(pills: ArrayList<Pills>, source: String, title: String?) {
        // The sheet gets the pills, the source screen and the title, which may be null.
        val sheet = PillsBottomSheetDialogFragment()
        sheet.menuList = pills
        sheet.sourceScreen = source
        sheet.sheetTitle = title
        sheet.showDialogSafely(supportFragmentManager, "PillsBottomSheetDialogFragment")
    }

    // IGlobalCallback

    override fun showIntervalNotAvailable(message: String) {
        // The message is shown as given, anchored above the tabs.
        showSnackbar(message)
    }

    override fun onIntervalChanged(
        customFrequency: String,
        options: List<String>,
        source: String,
        selectedInterval: AbstractTemporalElement,
        originCard: String?,
        position: Int
    ) {
        // Arguments pass on by position. customFrequency becomes the selector's query and so the
        // dialog's documentId, originCard becomes agg, and position becomes groupID.
        openIntervalSelector(customFrequency, options, source, selectedInterval, originCard, position)
    }

    override fun onFrequencyChanged(customFrequency: String, options: List<String>, originCard: String?, position: Int, source: String) {
        LoggerUtility.logDebug("AbstractMainActivity", "Frequency $customFrequency chosen on $source card $position")
        // originCard is the interval sheet's title (CustomDateFrequencyText): the card is the one at position in the Ask list
        val card = (supportFragmentManager.findFragmentByTag("ASK_FRAGMENT") as? AskFragment)?.answerDomains?.getOrNull(position) ?: return
        openPeriodicitySelection(card.documentId ?: return, options, customFrequency, position, source)
    }

    override fun openIntervalSelector(
        query: String,
        consolidatedNames: List<String>,
        source: String,
        selectedPeriod: AbstractTemporalElement?,
        agg: String?,
        groupID: Int?
    ) {
        // The period picker (date range); intervals use the list of openPeriodicitySelection
        val dialog = ai.cuddle.dialog.PeriodPillSelectorDialog()
        // A null groupID gives a pillCount of 0.
        dialog.documentId = query
        dialog.source = source
        dialog.pillCount = groupID ?: 0
        dialog.temporalElement = selectedPeriod
        dialog.showDialogSafely(supportFragmentManager, "PERIOD_PILL_SELECTOR")
    }

    override fun openPeriodicitySelection(cardId: String, periodicityPillList: List<String>, selectedItem: String, frequencyPosition: Int, source: String) {
        // The list is copied into a mutable list for the dialog. The dialog's title is always the
        // Ask title, whatever the source.
        val dialog = PeriodPillSelectionDialogFragment.newInstance(
            cardId, periodicityPillList.toMutableList(), true, source, getString(R.string.title_ask), frequencyPosition, selectedItem
        )
        dialog.showDialogSafely(supportFragmentManager, "PERIODICITY_SELECTION")
    }

    override fun onLargeDataLinkClicked(rows: Int, totalRows: Int) {
        val sheet = DataTooLargeBottomSheet()
        // The sheet shows the row limit next to the full row count.
        sheet.rowLimit = rows
        sheet.originalRows = totalRows
        sheet.showDialogSafely(supportFragmentManager, "DATA_TOO_LARGE")
    }

    override fun openColumnSettings(requestCode: Int, fromAsk: Boolean) {
        // Only logs the request; no sheet opens from here.
        LoggerUtility.logDebug("AbstractMainActivity", "Column settings requested ($requestCode, from ask: $fromAsk)")
    }

    override fun showColumnSettings(columnSettings: ColumnSettings) {
        val sheet = ColumnSettingsBottomSheet()
        sheet.settings = columnSettings
        sheet.showDialogSafely(supportFragmentManager, "COLUMN_SETTINGS")
    }

    override fun showOnboarding(onboardingRequest: SetOnboardingRequest) {
        // The request is passed straight to the view model.
        mainViewModel.setOnboardingFlags(onboardingRequest)
    }

    override fun dismissCuratedAnalysisOnboarding() {
        mainActivityBinding.tooltipOverlay.visibility = View.GONE
    }

    override fun onCuratedAnalysisClicked() {
        // Clicking curated analysis also hides its onboarding overlay.
        dismissCuratedAnalysisOnboarding()
    }

    override fun showEditHelp(message: String) {
        showSnackbar(message)
    }

    override fun onExploreAnswerFeedback(isPositive: Boolean, userContextRelationVO: UserContextRelationVO?) {
        // A null context shows nothing. The snackbar's cancel action has an empty handler; what
        // happens when the snackbar closes is decided by the callback object built with the
        // context and the feedback direction.
        if (userContextRelationVO == null) return
        val snackbar = Snackbar.make(mainActivityBinding.contentLayout, getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_FEEDBACK), Snackbar.LENGTH_LONG)
        snackbar.anchorView = mainActivityBinding.bottomNavigation
        snackbar.setAction(android.R.string.cancel) { }
        snackbar.addCallback(AbstractMainActivitySendFeedbackClosure(userContextRelationVO, isPositive))
        snackbar.show()
    }

    override fun openBookmarks() {
        // Only logs the request.
        LoggerUtility.logDebug("AbstractMainActivity", "Bookmarks requested")
    }

    // INetworkCallback

    override fun onNetworkUnavailable() {
        showNoNetworkMessage()
    }

    override fun onNetworkDataChanged(connectionModel: ConnectionModel?) {
        // Feeds ensureConnected; a null value makes it report connected again.
        this.connectionModel = connectionModel
    }

    // OnShowMoreFragmentInteractionListener

    override fun onMoreOptionsClicked(
        domain: AnswerDomain,
        menuItems: List<CustomMenuItem>,
        trackboardName: String?,
        followId: String?,
        trackboardId: String?
    ) {
        // trackboardId is not passed on. The menu list is copied into an ArrayList for
        // showAnswerMenu.
        showAnswerMenu(domain, ArrayList(menuItems), trackboardName, followId)
    }

    override fun showPillsBottomSheet(pills: ArrayList<Pills>, source: String, title: String?) {
        showBottomSheet(pills, source, title)
    }

    override fun onDiagnosticAnswerClicked(event: ExploreAnswerClickEvent) {
        // Only switches the bottom navigation to the diagnostic tab.
        mainActivityBinding.bottomNavigation.selectedItemId = R.id.navigation_diagnostic
    }

    override fun onExplore(alertWraper: AlertWraper, listener: OnShowMoreFragmentInteractionListener, exploreFlag: Boolean?) {
        // Posted sticky before the dialog is requested, so the event is stored by the time the
        // dialog could look for it.
        EventBus.getDefault().postSticky(MoreInfoEvent(alertWraper.alertResponse))  // what the dialog shows
        DiagnosticsMoreInfoDialog(listener, exploreFlag).showDialogSafely(supportFragmentManager, "DIAGNOSTICS_MORE_INFO")
    }

    override fun onFragmentShown(fragmentTag: String) {
        // Treated like any other screen change: the tag only picks the Ask or non-Ask toolbar.
        applyScreenState(fragmentTag)
    }

    override fun onContentScrolled(showActions: Boolean) {
        // showActions true lowers the toolbar to 0; false raises it to 4 px.
        setToolbarElevation(if (showActions) 0 else 4)
    }

    override fun onContentStateChanged(hasContent: Boolean) {
        hasPendingState = hasContent
    }

    override fun setAnswerLoaded(loaded: Boolean) {
        // loaded true clears the busy flag; false sets it.
        isBusy.set(!loaded)
    }

    override fun setActionsEnabled(enabled: Boolean) {
        mainActivityBinding.askActionButton.isEnabled = enabled
    }

    override fun setAnswerOptionsVisible(visible: Boolean) {}

    override fun setPillsNavigationVisible(visible: Boolean) {
        // visible true hides the bottom navigation; false shows it.
        mainActivityBinding.bottomNavigation.visibility = if (visible) View.GONE else View.VISIBLE
    }

    override fun onVisualisationSelected() {}

    override fun onRefreshAnswerView(source: String) {
        LoggerUtility.logDebug("AbstractMainActivity", "Answer view refresh from $source")
    }

    override fun hideKeyboard() {
        // Hides the keyboard through the Ask input's window token.
        Utility.hideKeyboard(this, mainActivityBinding.askInput.windowToken)
    }

    override fun setFromTag(tag: String, isBackPressed: Boolean) {
        // Only a back press updates the toolbar; otherwise the call does nothing.
        if (isBackPressed) applyScreenState(tag)
    }

    override fun disableSaveButton() {}

    override fun enableSaveButton() {}

    override fun onActionMessage(message: String) {
        showSnackbar(message)
    }

    // ProfileFragment.OnProfileInteractionListener

    override fun loadAnalysisOrder(order: Order, callback: (Order) -> Unit) {
        val sheet = AutoAnalysisSortOptionBottomSheetDialogFragment()
        // The chosen order is delivered through callback, not through this activity.
        sheet.selectedOption = order
        sheet.callback = callback
        sheet.showDialogSafely(supportFragmentManager, "AUTO_ANALYSIS_SORT")
    }

    override fun startAutoAnalysis(list: List<AutoAnalysisSections>, qtnId: String, callback: (AutoAnalysisSections) -> Unit) {
        val sheet = AutoAnalysisBottomSheet()
        sheet.selectedOption = list
        // qtnId is shown as the sheet's title.
        sheet.title = qtnId
        sheet.callback = callback
        sheet.showDialogSafely(supportFragmentManager, "AUTO_ANALYSIS_SECTIONS")
    }

    override fun openWebPage(url: String, toolbarTitle: String) {
        val webView = WebViewDialogFragment()
        webView.setUrlAndTitle(url, toolbarTitle)
        webView.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyAppDialog)
        // The toolbar title also serves as the dialog tag, so pages with the same title share one
        // tag.
        webView.showDialogSafely(supportFragmentManager, toolbarTitle)
    }

    override fun onConnectionChanged(spayConnected: Boolean, showDialog: Boolean) {
        // The message appears only when the dialog flag is set and the connection is down.
        if (showDialog && !spayConnected) showNoNetworkMessage()
    }

    override fun showMessage(message: String?) {
        // Null or empty messages show nothing.
        if (!message.isNullOrEmpty()) showSnackbar(message)
    }

    override fun onLogoutRequested() {
        // Logout goes through the subclass's device-token registration, called with false.
        registerDeviceToken(false)
    }

    /** Switches the workspace: saves the project, then resets the data (BoundTaskRunnable kind 0). */
    override fun onProjectChanged(project: Project) {
        // The project id is stored under PROJECT_NAME and the display name separately.
        // applyScreenState later reads PROJECT_NAME back.
        Utility.putStringPreference(this, "PROJECT_NAME", project.id)
        Utility.putStringPreference(this, "PROJECT_DISPLAY_NAME", project.name)
        val progressDialog = ProgressDialog(this)
        progressDialog.setCancelable(false)
        // The progress dialog cannot be cancelled. It is handed to BoundTaskRunnable together with
        // the project.
        progressDialog.show()
        // When this runs on the main thread, runOnUiThread runs the task immediately instead of
        // queueing it.
        runOnUiThread(BoundTaskRunnable(this, project, progressDialog))
    }

    override fun onAccountUpdated() {
        // While a change-password dialog is already shown, a second one is not opened.
        if (supportFragmentManager.findFragmentByTag("CHANGE_PASSWORD_DIALOG") != null) return
        val dialog = ChangePasswordDialog()
        // The profile fragment becomes the callback only if it implements IChangePasswordCallback;
        // otherwise the callback is null.
        dialog.callback = supportFragmentManager.findFragmentByTag("PROFILE_FRAGMENT") as? ChangePasswordDialog.IChangePasswordCallback
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyAppDialog)
        dialog.showDialogSafely(supportFragmentManager, "CHANGE_PASSWORD_DIALOG")
    }

    override fun onBiometricToggled(isEnabled: Boolean) {
        // Stores the new state as given, so switching biometrics off writes false.
        Utility.putBooleanPreference(this, "IS_BIOMETRIC_ENABLED", isEnabled)
    }

    // MultiTrackboardFragment.IOnMultiFragmentInteractionListener

    override fun openTrackboard(name: String?, key: String, fromList: Boolean) {
        val fragment = TrackFragmentNew()
        fragment.presenter = TrackboardPresenter(fragment, this)
        fragment.arguments = Bundle().apply {
            // key goes under "param1" and fromList under "param4".
            putString("param1", key)
            putBoolean("param4", fromList)
        }
        // Pushed with a back-stack entry, so onTrackboardClosed can pop back to the board list.
        trackFragmentTag = "TRACK_FRAGMENT"
        supportFragmentManager.beginTransaction()
            .replace(R.id.dashboardContainer, fragment, trackFragmentTag)
            .addToBackStack(trackFragmentTag)
            .commit()
        // A null name keeps the stored one, and logTrackboardName then reports that earlier name.
        if (name != null) Utility.putStringPreference(this, "PREF_TRACKBOARD_NAME", name)
        logTrackboardName()
    }

    override fun updateCount(count: Int) {
        // Only stored; nothing here reacts to the count.
        maxItems = count
    }

    override fun onFragmentReady() {
        isNavigating = false
    }

    // TrackFragmentNew.OnTrackFragmentInteractionListener

    override fun onDataReady() {
        isBusy.set(false)
    }

    override fun onTrackboardClosed() {
        // popBackStack runs asynchronously. The tag is reset at once, before the pop has happened.
        supportFragmentManager.popBackStack()
        trackFragmentTag = "MULTI_TRACK_FRAGMENT"
    }

    override fun onPageChanged(value: Int) {
        pendingSelectedTabId = value
    }

    override fun onAddCardRequested(answers: AnswerDomain, menuItems: List<CustomMenuItem>, trackboardName: String?, insightProvider: String?, source: String?) {
        // Forwarded by position: insightProvider becomes the followId and source becomes the
        // trackboardId, which onMoreOptionsClicked drops.
        onMoreOptionsClicked(answers, menuItems, trackboardName, insightProvider, source)
    }

    override fun onTrackboardSelected(trackboardId: String) {
        // Opens with no name, so the stored trackboard name stays unchanged.
        openTrackboard(null, trackboardId, false)
    }

    override fun onTrackDiscovered(event: TrackDiscoverEvent) {
        // the tracked answer's detail opens over the board, as DispatchRunnable 0 does for an edited answer
        val fragment = ai.cuddle.fragments.ShowMoreFragment()
        // A new presenter is created for each tracked answer's detail.
        showMoreTrackPresenter = ShowMoreTrackPresenter(fragment, this)
        supportFragmentManager.beginTransaction()
            .replace(R.id.dashboardContainer, fragment, "SHOW_MORE_TRACK_FRAGMENT")
            .addToBackStack("SHOW_MORE_TRACK_FRAGMENT")
            .commit()
        // Posted sticky after the commit is queued, so the event is already stored before the
        // fragment is created.
        EventBus.getDefault().postSticky(event)
    }

    // DiagnosticFragment.OnDiagnosticFragmentInteractionListener

    override fun onShareNudge(nudgeId: String) {
        // Shares the nudge id as plain text through the system chooser, which has no title.
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, nudgeId)
        startActivity(Intent.createChooser(intent, null))
    }

    override fun onDiagnosticSelected(id: String) {
        LoggerUtility.logDebug("AbstractMainActivity", "Nudge $id selected")
    }

    override fun onBack() {
        // The pop is asynchronous. The tag and toolbar are reset to the diagnostic list right
        // away.
        supportFragmentManager.popBackStack()
        diagnosticFragmentTag = "DIAGNOSTIC_FRAGMENT"
        applyScreenState(diagnosticFragmentTag)
    }

    override fun onDismiss() {
        // Only hides the alert view; nothing is stored.
        mainActivityBinding.diagnosticAlertView.visibility = View.GONE
    }

    override fun onNudgeOpen(response: AlertMinifiedResponse, fromDeleteAll: Boolean?) {
        LoggerUtility.logDebug("AbstractMainActivity", "Nudge ${response.id} opened")
        val fragment = ShowMoreDiagnosticFragment()
        // The nudge is handed to the presenter before the fragment is pushed onto the diagnostic
        // tab.
        fragment.presenter = ShowMoreDiagnosticPresesnter(fragment, this).apply { alert = response }
        showInDiagnosticTab(fragment, "SHOW_MORE_DIAGNOSTIC_FRAGMENT")
    }

    override fun onItemRemoved(newItemCount: Int) {
        // Stores the new count as the unread-nudges preference.
        Utility.putIntPreference(this, "PREF_UNREAD_NUDGES_COUNT", newItemCount)
    }

    override fun onManageClicked() {
        showManageNudges(true)
    }

    override fun onTracksToggled(tracksOn: Boolean) {
        Utility.putBooleanPreference(this, "NUDGES_TRACKS_ON", tracksOn)
    }

    override fun onLearnMore() {
        showNudgesLearnMore()
    }

    override fun onTooltipShown() {
        mainActivityBinding.tooltipOverlay.visibility = View.VISIBLE
    }

    // ManageNudgesFragment.OnManageNudgesFragmentInteractionListener

    override fun onNudgeItemSelected(
        followingQuery: FollowingQuery?,
        followPermission: FollowPermission,
        items: ArrayList<Any>?,
        isFollowingList: Boolean
    ) {
        // Without a query, nothing opens.
        if (followingQuery == null) return
        val fragment = NudgesMoreInfoFragment()
        fragment.followingQuery = followingQuery
        fragment.followPermission = followPermission
        fragment.alerts = items
        fragment.presenter = NudgesMoreInfoPresenter(fragment, this)
        // The alerts list is passed as given, and may be null.
        showInDiagnosticTab(fragment, "NUDGES_MORE_INFO_FRAGMENT")
    }

    override fun onSelectedUserChanged(username: String?) {
        LoggerUtility.logDebug("AbstractMainActivity", "Manage nudges user $username")
    }

    override fun onScreenOpened(screenName: String) {
        AnalyticsHelper.logEvent(screenName)
    }

    override fun onBackClicked() {
        onBack()
    }

    override fun onOverflowMenuRequested(
        list: ArrayList<CustomMenuItem>,
        position: Int,
        followPermission: FollowPermission,
        username: String?
    ) {
        LoggerUtility.logDebug("AbstractMainActivity", "Manage nudges menu at $position ($followPermission)")
        // "username" carries the row's followId
        (supportFragmentManager.findFragmentByTag("MANAGE_NUDGES_FRAGMENT") as? ManageNudgesFragment)
            ?.showOverflowMenu(list, followPermission, username, position)
    }

    override fun onPermissionDenied(followPermission: FollowPermission, maxFollowCount: String?) {
        LoggerUtility.logDebug("AbstractMainActivity", "Follow denied ($followPermission, max $maxFollowCount)")
        // Both arguments appear only in the log; the snackbar text is always the same.
        showSnackbar(getString(R.string.MANAGE_NUDGES_SCREEN_SNACK_CANT_FOLLOW_MORE))
    }

    override fun onNudgesLoaded() {
        isBusy.set(false)
    }

    override fun onDismissRequested() {
        onBack()
    }

    override fun onLoadingChanged(loading: Boolean) {
        // Unlike setAnswerLoaded, the flag follows the argument directly: true sets it, false
        // clears it.
        isBusy.set(loading)
    }

    // NudgesMoreInfoFragment.OnNudgesMoreInteractionListener

    override fun onFragmentAttached(fragmentTag: String) {
        // Only picks the Ask or non-Ask toolbar for the tag.
        applyScreenState(fragmentTag)
    }

    override fun onFollowDenied(followPermission: FollowPermission, maxFollowCount: String?) {
        onPermissionDenied(followPermission, maxFollowCount)
    }

    override fun onAlertClicked(alert: AlertMinifiedResponse, canFollow: Boolean?) {
        // Opens the nudge's detail with fromDeleteAll false.
        onNudgeOpen(alert, false)
    }

    // ProjectRemovedSelectionDialogLogin.OnRemovedProjectSelectionListener

    override fun onProjectSelected(project: Project) {
        // Dismisses the removed-project dialog if one is kept, then switches the project as in a
        // normal project change.
        projectRemovedDialog?.dismiss()
        onProjectChanged(project)
    }

    companion object {
        /**
         * Must match the code checked in onRequestPermissionsResult, or the voice dialog never
         * opens after the permission is granted.
         */
        const val RECORD_AUDIO_REQUEST_CODE = 101
        /**
         * Initial value of debounceSeconds.
         */
        const val DEFAULT_DOWNLOAD_QUEUE_LIMIT = 10L
    }
}
