/*
 * Shows one trackboard's cards and lets the user refresh them, rename or delete the board, and
 * remove single cards, checking connectivity first. Setup is spread over the lifecycle: onAttach
 * captures host callbacks and schedules the board load, onCreate reads trackboardId from
 * arguments, onCreateView inflates the binding, onViewCreated wires LiveData from WorkManager and
 * the two view models, and onActivityCreated configures the list and builds the TrackFactory.
 * Refresh state comes from WorkManager work tagged with trackboardId, TrackboardViewModel and
 * MainViewModel, and drives the swipe spinner, the refresh button and the progress bar. EventBus
 * is subscribed only between onResume and onPause.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.custom.tracks.TrackFactory
import ai.cuddle.custom.tracks.TrackedCardView
import ai.cuddle.data.viewmodels.MainViewModel
import ai.cuddle.data.viewmodels.TrackboardViewModel
import ai.cuddle.databinding.FragmentTrackFragmentNewBinding
import ai.cuddle.dialog.DeleteTrackboardDialog
import ai.cuddle.dialog.RenameTrackDialog
import ai.cuddle.event.wrapper.TrackDiscoverEvent
import ai.cuddle.event.wrapper.UpdateWebViewHeightEvent
import ai.cuddle.fragments.callbacks.INetworkCallback
import ai.cuddle.livedata.ConnectionLiveData
import ai.cuddle.livedata.model.ConnectionModel
import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.tracks.Tracks
import ai.cuddle.models.user.info.UserConfig
import ai.cuddle.presenter.TrackboardPresenter
import ai.cuddle.salespulse.R
import ai.cuddle.utils.CustomMenuItem
import ai.cuddle.utils.Utility
import ai.cuddle.views.ITrackboardView
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the ITrackboardView for this screen and handles clicks in the more-options popup menu.
 */
class TrackFragmentNew : Fragment(), ITrackboardView, PopupMenu.OnMenuItemClickListener {
    var disposable: Disposable? = null
    var trackFactory: TrackFactory? = null
    var retryCount = 0
    /**
     * Read and reset in onDetach: when true and the stored PREF_TRACKBOARD_NAME is non-empty, a
     * rename analytics event is sent.
     */
    var trackboardNameChanged = false
    private var mainViewModel: MainViewModel? = null
    var subtitle: String? = null
    var collapsed = false
    var lastScrollState = 0
    var isRefreshing = false

    lateinit var binding: FragmentTrackFragmentNewBinding
    /**
     * Holds the latest value from the connectivity LiveData observed in onCreate; it is null until
     * the first emission, and ensureConnected treats null as offline.
     */
    var connectionModel: ConnectionModel? = null
    private var networkCallback: INetworkCallback? = null

    /**
     * Calling this before onCreateView throws, because binding is lateinit; a null container gives
     * 0.
     */
    override fun getScrollOffset(): Int {
        val nestedScrollView = binding.nestedScrollContainer
        return nestedScrollView?.scrollY ?: 0
    }

    /**
     * Registered in onAttach for the local action REMOVE_TRACKBOARD_BROADCAST_ACTION and
     * unregistered in onDetach; any such broadcast while attached leaves this screen through the
     * back-press path.
     */
    private val removeTrackboardReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            (activity as? ComponentActivity)?.onBackPressed()
        }
    }

    /**
     * Picks one of two confirmations. If exactly one trackboard in the user config matches the
     * title tag (case-insensitive) and holds exactly one insight, the dialog offers to delete the
     * whole board; otherwise it offers to remove only this card. Example: tag "sales" with boards
     * [Sales: 1 insight] gives true; [Sales: 3 insights], or two boards named "Sales" with 1
     * insight each, gives false. A null presenter gives false, and a null insights list counts as
     * 0.
     */
    override fun showRemoveConfirmation(answerDomain: AnswerDomain) {
        if (!ensureConnected()) return

        val removingLastCardInTrackboard = presenter?.let {
            // Throws IllegalStateException when the answer has no insightID, before any dialog is
            // shown.
            checkNotNull(answerDomain.response.insightID)
            // The matching uses the title view's tag, not its visible text, as the trackboard
            // name; the remove calls below use the same tag.
            val matcher = binding.trackboardTitleText.tag.toString()
            it.userConfig?.trackboards?.filter {
                it.name.equals(
                    matcher,
                    true
                ) && it.insights?.size ?: 0 == 1
            }?.size == 1
        } ?: false

        if (removingLastCardInTrackboard) {
            val builder = AlertDialog.Builder(context?: AskApplication.getAppContext(), R.style.MyDialogTheme)
            builder
                .setMessage(getString(R.string.TRACK_DETAIL_SCREEN_ALERT_REMOVE_ONLY_TRACK_MESSAGE))
                .setTitle(getString(R.string.TRACK_DETAIL_SCREEN_ALERT_REMOVE_ONLY_TRACK_TITLE))
                .setPositiveButton(getString(R.string.ALERT_BTN_DELETE)) { _, _ ->
                    presenter?.removeTrackboard(binding.trackboardTitleText.tag.toString())
                }
                .setNegativeButton(getString(R.string.ALERT_BTN_CANCEL)) { dialog, _ -> dialog.dismiss() }
            val dialog = builder.create()
            dialog.show()
            // The message view and buttons exist only after show(), so the styling has to follow
            // it; the cast throws if no message view is found.
            val textView = dialog.findViewById<View>(android.R.id.message) as TextView
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.text_size_16))

            // Adds 12 px of extra spacing between lines, with a multiplier of 1.
            textView.setLineSpacing(12.0f, 1.0f)
            val nBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            nBtn.setTextColor(ContextCompat.getColor(context?: AskApplication.getAppContext(), R.color.slate_grey))
            val pBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            pBtn.setTextColor(
                ContextCompat.getColor(context?: AskApplication.getAppContext(),
                    R.color.yes_delete_dialog_button_color))
        } else {
            // Not the last card, so this dialog confirms removing only this card from the board
            // named by the title tag.
            val builder = AlertDialog.Builder(context?: AskApplication.getAppContext(), R.style.MyDialogTheme)
            builder
                .setMessage(getString(R.string.TRACK_DETAIL_SCREEN_ALERT_REMOVE_TRACK_TITLE))
                .setPositiveButton(getString(R.string.REMOVE_CTA)) { _, _ ->
                    presenter?.removeTrack(answerDomain, binding.trackboardTitleText.tag.toString())
                }
                .setNegativeButton(getString(R.string.REMOVE_TRACKBOARD_NEGATIVE_BUTTON)) { dialog, _ -> dialog.dismiss() }
            val dialog = builder.create()
            dialog.show()
            val textView = dialog.findViewById<View>(android.R.id.message) as TextView
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.text_size_16))

            textView.setLineSpacing(12.0f, 1.0f)
            val nBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            nBtn.setTextColor(ContextCompat.getColor(context?: AskApplication.getAppContext(), R.color.slate_grey))
            val pBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            pBtn.setTextColor(
                ContextCompat.getColor(context?: AskApplication.getAppContext(),
                    R.color.yes_delete_dialog_button_color))
        }
    }

    private var selectedPosition: Int = 0

    /**
     * Returns true only when the last emitted ConnectionModel reports connected. Otherwise,
     * including before any emission, it notifies the host's INetworkCallback (if the host
     * implements one) and returns false, and every caller here then drops its action.
     */
    fun ensureConnected(): Boolean {
        val connected = connectionModel?.isConnected == true
        if (!connected) {
            networkCallback?.onNetworkUnavailable()
        }
        return connected
    }

    /**
     * Triggered by the refresh button and by swipe-to-refresh. The repository status update runs
     * in a new coroutine scope on Dispatchers.Default that is not tied to this fragment, and
     * nothing here waits for it, so it may finish before or after refreshInsights is called.
     */
    fun refreshTrackboards() {
        CoroutineScope(Dispatchers.Default).launch {
            AskApplication.cuddleRepository.updatesStatusOfTrackboardToInProgress(
                trackboardId
            )
        }

        presenter?.let {
            it.userConfig?.let {
                // Finds the board by id, ignoring case; if no board matches or it has no insights,
                // only the status update above takes place.
                it.trackboards?.firstOrNull { it.id?.equals(trackboardId, true) == true  }?.let {
                    it.insights?.let { insights ->
                        trackboardViewModel.refreshInsights(it.id, insights, true, false, true)
                    }
                }
            }
        }
    }

    /**
     * Assigned only in onCreate from the arguments; if there are no arguments it stays
     * uninitialized, and any read, such as the WorkManager tag lookup, throws.
     */
    lateinit var trackboardId: String

    var interactionListener: OnTrackFragmentInteractionListener? = null
    var presenter: TrackboardPresenter? = null

    /**
     * Runs after onViewCreated, so binding is ready. The TrackFactory gets an empty list, the
     * title text as it reads at this moment, the screen width in pixels and trackboardId;
     * updateChartHeight does nothing until this has run.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        interactionListener?.onFragmentReady()

        ViewCompat.setElevation(binding.trackboardBar, 4.0f)

        val linearGridLayoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
            reverseLayout = false
        }

        binding.trackboardRecyclerView.layoutManager = linearGridLayoutManager
        binding.trackboardRecyclerView.overScrollMode = RecyclerView.OVER_SCROLL_IF_CONTENT_SCROLLS

        // The progress bar stays visible until onTrackboardRefreshed or the MainViewModel status
        // observer hides it.
        binding.progressBar.setVisibility(View.VISIBLE)

        binding.backArrow.setOnClickListener { onBackClick() }

        binding.moreOption.setOnClickListener(TrackFragmentClickListener(this, 1))

        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
        val screenWidth = metrics.widthPixels

        trackFactory = TrackFactory(
            ArrayList(),
            interactionListener,
            false,
            binding.trackboardTitleText?.text?.toString(),
            false,
            this,
            false,
            screenWidth,
            trackboardId
        )

        // When online, sends an add-card request to the host with an empty AnswerDomain, no menu
        // items and the current title.
        binding.doneTrackboardBtn.setOnClickListener {
            if (ensureConnected()) {
                interactionListener?.onAddCardRequested(
                    AnswerDomain(), emptyList(),
                    binding.trackboardTitleText?.text?.toString(), null, null
                )
            }
        }
    }

    private fun onBackClick() {
        activity?.onBackPressed()
    }

    /**
     * Runs before onCreate, so trackboardId is not read here. The delayed task reads it only when
     * it runs 1700 ms later on the main thread, and loads only if interactionListener is still set
     * at that time.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        LocalBroadcastManager.getInstance(context).registerReceiver(removeTrackboardReceiver,
            IntentFilter("REMOVE_TRACKBOARD_BROADCAST_ACTION"))

        if (context is OnTrackFragmentInteractionListener) {
            interactionListener = context
        }

        if(context is INetworkCallback){
            networkCallback = context
        }

        Handler(Looper.getMainLooper()).postDelayed({
            interactionListener?.let {
                AskApplication.cuddleRepository.loadTrackboard(trackboardId)
            }
        }, 1700)
    }

    /**
     * A missing param1 string leaves trackboardId empty rather than uninitialized.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            trackboardId = it.getString(ARG_PARAM1) ?: ""
            subtitle = it.getString(ARG_SUBTITLE)
            it.getInt(ARG_PARAM3)
            collapsed = it.getBoolean(ARG_COLLAPSED)
        }

        // Observed with the fragment as owner, so updates arrive only while the fragment is at
        // least started, and observation stops when the fragment is destroyed.
        val connectionLiveData = ConnectionLiveData(AskApplication.getAppContext())

        connectionLiveData.observe(this@TrackFragmentNew,  Observer {
            connectionModel = it
        }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Stored in the lateinit field, which every other method reads.
        val binding : FragmentTrackFragmentNewBinding= FragmentTrackFragmentNewBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    /**
     * Clearing interactionListener also stops the delayed load posted in onAttach, if it has not
     * run yet, because that task checks the listener first.
     */
    override fun onDetach() {
        super.onDetach()

        networkCallback = null

        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(removeTrackboardReceiver)

        disposable?.dispose()
        interactionListener = null
        trackFactory = null

        LoggerUtility.log("", "AnalyticsDebug -> Track onDetach")
        // Sends the rename event at most once per detach: only when the flag is set and the stored
        // name is non-empty. The stored name is then cleared so it is not reported again, and the
        // flag is reset in every case.
        if (trackboardNameChanged && !Utility.getStringPreference(context, "PREF_TRACKBOARD_NAME", "").equals("", ignoreCase = true)) {
            AnalyticsHelper.trackEvent("Trackboard Renamed", AnalyticsHelper.pairsToJson(
                Pair("Name", Utility.getStringPreference(context, "PREF_TRACKBOARD_NAME", ""))
            ))
            Utility.putStringPreference(context, "PREF_TRACKBOARD_NAME", "")
        }
        trackboardNameChanged = false
    }

     /**
      * Both actions require connectivity. A dialog already showing under the same tag is removed
      * in the same transaction that shows the new one, so only one rename or delete dialog is
      * kept. Returns true for every item, handled or not.
      */
     override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.renameTrackboardAction) {
            if (ensureConnected()) {
                val trackboardName = binding.trackboardTitleText.tag.toString()
                val renameTrackDialog = RenameTrackDialog()
                val args = Bundle()
                // The rename dialog gets the current name under the key "param1", while the delete
                // dialog below uses "trackboard_name".
                args.putString(ARG_PARAM1, trackboardName)
                renameTrackDialog.arguments = args
                val transaction = activity?.let {
                    it.supportFragmentManager.beginTransaction()
                }
                val fragment = activity?.let {
                    it.supportFragmentManager?.findFragmentByTag("RENAME_TRACK_DIALOG")
                }
                if (fragment != null && transaction != null) {
                    transaction.remove(fragment)
                }
                renameTrackDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyAppDialog)
                transaction?.let {
                    renameTrackDialog.show(it,
                        "RENAME_TRACK_DIALOG")
                }
            }
        } else if (item?.itemId == R.id.deleteTrackboardAction) {
            if (ensureConnected()) {
                val trackboardName = binding.trackboardTitleText.tag.toString()
                val deleteTrackboardDialog = DeleteTrackboardDialog()
                val args = Bundle()
                args.putString("trackboard_name", trackboardName)
                deleteTrackboardDialog.arguments = args
                val transaction = activity?.let {
                    it.supportFragmentManager.beginTransaction()
                }
                val fragment = activity?.let {
                    it.supportFragmentManager?.findFragmentByTag(
                        "DELETE_TRACK_DIALOG"
                    )
                }
                if (fragment != null && transaction != null) {
                    transaction.remove(fragment)
                }
                deleteTrackboardDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyAppDialog)
                transaction?.let { deleteTrackboardDialog.show(it, "DELETE_TRACK_DIALOG") }
            }
        }
        return true
    }

    /**
     * postValue lets this be called from any thread. The tracks observer skips the empty list, so
     * no scroll to the top follows. Does nothing once the fragment is no longer added.
     */
    override fun clearTrackboardState() {
        if (!isAdded || activity == null) {
            return
        }

        trackboardViewModel.apply {
            tracksLiveData.postValue(listOf())
            refreshing.set(false)
        }
    }

    override fun onPause() {
        super.onPause()
        // Mirrors the registration in onResume, so chart-height events are handled only while the
        // fragment is resumed; the isRegistered checks guard against repeated calls.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

    }

    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Every observer here uses viewLifecycleOwner, so it is dropped when the view is destroyed and
     * added again with the next view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Colours the swipe spinner with the theme token when tokens exist, and with the resource
        // colour otherwise.
        val tokens = AskApplication.getTokens()
        if (tokens != null) {
            binding.trackboardRefresh.setColorSchemeColors(Utility.parseColorString(tokens.uiInteractive))
        } else {
            binding.trackboardRefresh.setColorSchemeResources(R.color.ui_interactive)
        }

        mainViewModel = activity?.let {
            ViewModelProvider(it).get(MainViewModel::class.java)
        }

        // work infos of the background refresh scheduled for this trackboard
        WorkManager.getInstance(activity ?: AskApplication.getAppContext()).getWorkInfosByTagLiveData(trackboardId)
            .observe(viewLifecycleOwner,  Observer { workInfos: List<WorkInfo>? ->
            if (!workInfos.isNullOrEmpty()) {
                // Only the first WorkInfo for the tag is checked. ENQUEUED, RUNNING, BLOCKED and
                // SUCCEEDED set refreshing to true, any other state sets it to false, and a null
                // or empty list leaves it unchanged.
                val workInfo = workInfos[0]
                if (workInfo.state == WorkInfo.State.ENQUEUED ||
                    workInfo.state == WorkInfo.State.RUNNING ||
                    workInfo.state == WorkInfo.State.BLOCKED ||
                    workInfo.state == WorkInfo.State.SUCCEEDED) {
                    trackboardViewModel.refreshing.set(true)
                } else {
                    trackboardViewModel.refreshing.set(false)
                }
            }
        })
        // The same tag LiveData is observed a second time through TrackFragmentObserver, next to
        // the user config, tracks and refresh status observers below.
        WorkManager.getInstance(activity ?: AskApplication.getAppContext()).getWorkInfosByTagLiveData(trackboardId)
            .observe(viewLifecycleOwner, TrackFragmentObserver(this, 1))

        mainViewModel?.userConfig?.observe(viewLifecycleOwner, TrackFragmentObserver(this, 2))
        trackboardViewModel.tracks.observe(viewLifecycleOwner, TrackFragmentObserver(this, 3))
        trackboardViewModel.refreshStatus.observe(viewLifecycleOwner, TrackFragmentObserver(this, 4))

        // A null or non-empty list calls onTrackboardRefreshed; only an empty list, such as the
        // one posted by clearTrackboardState, is skipped.
        trackboardViewModel.tracks.observe(viewLifecycleOwner)  { list: List<Tracks>? ->
            if (list?.isEmpty()== true) {

                return@observe
            }
            onTrackboardRefreshed()
        }

        trackboardViewModel.onRefreshStatus.observe(viewLifecycleOwner)  {
            when (it) {
                // LOADING shows the manual refresh button and stops the swipe spinner, then resets
                // the value to null so LOADING is not replayed to a later observer. Any other
                // value, null included, hides the button.
                Status.LOADING -> {
                    binding.trackboardDetailRefreshButton.visibility = View.VISIBLE
                    binding.trackboardRefresh.isRefreshing = false
                    trackboardViewModel.onRefreshStatus.postValue(null)
                }
                else -> {
                    binding.trackboardDetailRefreshButton.visibility = View.GONE
                    binding.trackboardRefresh.isRefreshing = false
                }
            }
        }

        // Maps the status string: "IN_PROGRESS" becomes LOADING, and any other value or a null
        // status becomes DONE. This map never produces ERROR, but the when still handles it.
        mainViewModel?.refreshStatus?.map { if (it?.refreshStatus == "IN_PROGRESS") Status.LOADING else Status.DONE }?.observe(viewLifecycleOwner,  Observer{ status: Status ->
            when (status) {
                Status.LOADING -> binding.progressBar.setVisibility(View.VISIBLE)
                Status.DONE, Status.ERROR -> binding.progressBar.setVisibility(View.GONE)
            }
        })

        binding.trackboardDetailRefreshButton.setOnClickListener { refreshTrackboards()  }

        binding.trackboardRefresh.setOnRefreshListener { refreshTrackboards() }
    }

    /**
     * Delivered on the main thread while the fragment is registered. Finds the TrackedCardView
     * whose chart id matches the event source "TrackedCardView_<id>", ignoring case, so chart id
     * 42 matches "trackedcardview_42". It then asks that WebView page to report its body height
     * through window.WebViewResizer. Skipped when trackFactory is null, before onActivityCreated
     * or after onDetach.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateChartHeight(updateWebViewHeightEvent: UpdateWebViewHeightEvent) {
        if (trackFactory == null) return
        var rView: LinearLayout = binding.trackedCardParents
        for (item in rView.children) {
            if (item is TrackedCardView) {
                val view = item
                if (updateWebViewHeightEvent.source.equals(
                        "TrackedCardView" + '_' + view.chartView?.getId(),
                        true
                    )
                ) {
                    if (view.chartView != null && view.chartView is WebView) {
                        (view.chartView as WebView).loadUrl(
                            "javascript:window.WebViewResizer.processHeight(document.querySelector('body').offsetHeight);"
                        )
                    }
                }
            }
        }
    }

    /**
     * -1 means no scroll is pending; onTrackboardRefreshed uses any other value once and then
     * resets it to -1.
     */
    var pendingIndex = -1

    /**
     * Implemented by the host activity, captured in onAttach and cleared in onDetach.
     */
    interface OnTrackFragmentInteractionListener {
        fun onDataReady()
        fun onTrackboardClosed()
        fun onPageChanged(value: Int)
        fun onAddCardRequested(answers: AnswerDomain, menuItems: List<CustomMenuItem>, trackboardName: String?, insightProvider: String?, source: String?)
        fun onTrackboardSelected(trackboardId: String)
        fun onTrackDiscovered(event: TrackDiscoverEvent)
        fun onFragmentReady()
    }

    val moreButtonLockTag = "MORE_BUTTON_LOCK_TAG"
    val moreButtonMoreTag = "MORE_BUTTON_MORE_TAG"

    /**
     * Scoped to the activity, so the host and any other fragment using activityViewModels share
     * the same instance.
     */
    val trackboardViewModel: TrackboardViewModel by activityViewModels()

    /**
     * Scrolls smoothly to the top, then after 200 ms jumps to pendingIndex if one is set; for
     * example, pendingIndex 3 scrolls to item 3 and is reset to -1. The reset also happens when
     * nothing was pending.
     */
    override fun onTrackboardRefreshed() {
        binding.trackboardRecyclerView?.layoutManager?.smoothScrollToPosition(binding.trackboardRecyclerView, RecyclerView.State(), 0)

        Handler(Looper.getMainLooper())
            .postDelayed({
                if (pendingIndex != -1) {
                    binding.trackboardRecyclerView.scrollToPosition(pendingIndex)
                }
                pendingIndex = -1
            }, 200)


        binding.progressBar.setVisibility(View.GONE)
    }

    companion object {
        /**
         * Also used as the key for the trackboard name passed to RenameTrackDialog.
         */
        private const val ARG_PARAM1 = "param1"
        private const val ARG_SUBTITLE = "param2"
        private const val ARG_PARAM3 = "param3"
        private const val ARG_COLLAPSED = "param4"
    }
}
