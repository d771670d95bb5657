/*
 * Shows the nudge list in a RecyclerView whose rows come from the activity-scoped NudgesViewModel,
 * and serves as the DiagnosticView that DiagnosticPresenter calls back into. onAttach requires the
 * host to implement the listener and registers a local broadcast receiver. onCreateView inflates
 * the binding, and onViewCreated restarts the view model's live query and observes its LiveData.
 * onActivityCreated then builds the presenter, adapter, swipe-to-delete helper, loader timer and
 * click handlers. The sectionItems LiveData is the single path into the adapter, copied in by the
 * observer set in onViewCreated.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.adapters.CallbackDispatcher
import ai.cuddle.adapters.DiagnosticAdapter
import ai.cuddle.custom.DiagnosticsDividerDecorator
import ai.cuddle.data.viewmodels.NudgesViewModel
import ai.cuddle.databinding.FragmentDiagnosticBinding
import ai.cuddle.dialog.DeleteNudgesConfirmationDialog
import ai.cuddle.dialog.IDeleteNudgesCallback
import ai.cuddle.models.alert.AlertMinifiedResponse
import ai.cuddle.models.alert.AlertTick
import ai.cuddle.models.alert.AlertWraper
import ai.cuddle.onboarding.OnboardingType
import ai.cuddle.onboarding.renderparams.ToolTipRenderParams
import ai.cuddle.presenter.DiagnosticPresenter
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import ai.cuddle.utils.ViewTooltip
import ai.cuddle.utils.setThemeToApp
import ai.cuddle.views.DiagnosticView
import livequery.QueryChangeListener
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.Toast
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import jp.wasabeef.recyclerview.animators.FadeInAnimator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pl.droidsonroids.gif.GifImageView

@StabilityInferred(parameters = 0)
class DiagnosticFragment : Fragment(), DiagnosticView, IDeleteNudgesCallback {
    /**
     * Chooses which empty-state group updateEmptyState shows when not all nudges are deleted. The
     * two "go to" buttons set it before updating the empty state.
     */
    var tracksMode = false
    val bgPaint = Paint()
    val strokePaint = Paint()
    val iconSize = Utility.dpToPxFromSystem(24).toFloat()
    val cornerRadius = Utility.dpToPxFromSystem(24).toFloat()
    /**
     * Holds the most recent dialog built by showDeleteDialog, and dismissDeleteDialog acts on it.
     * It is null until the first delete request.
     */
    var deleteDialog: DeleteNudgesConfirmationDialog? = null

    private val containerPadding = Utility.dpToPxFromSystem(16)
    private val containerMargin = Utility.dpToPxFromSystem(28)
    /**
     * Assigned in onCreateView, so any method reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentDiagnosticBinding
    /**
     * Created in onActivityCreated, so it stays null until then and every use goes through a safe
     * call.
     */
    private var presenter: DiagnosticPresenter? = null
    /**
     * Disposed before each resubscribe and in onDestroyView, so at most one userConfigSubject
     * subscription is live.
     */
    private var userConfigDisposable: Disposable? = null
    /**
     * Set to the host activity in onAttach and cleared in onDetach, so callbacks after detach are
     * dropped silently.
     */
    var listener: OnDiagnosticFragmentInteractionListener? = null
    var adapter: DiagnosticAdapter? = null
    val pageSize = 50
    /**
     * Used only on the first ever creation, where 5000 / 1000 gives a 5 second loader.
     */
    private var delayMillis = 5000L
    private val smallMargin = Utility.dpToPxFromSystem(8)
    private val smallSkipWidth = Utility.dpToPxFromSystem(5)

    /**
     * activityViewModels scopes this instance to the host activity, so it outlives this fragment's
     * view and is shared with the activity.
     */
    val nudgesViewModel: NudgesViewModel by activityViewModels()

    private fun getViewModel(): NudgesViewModel {
        return nudgesViewModel
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun runDiagnosticAnimation() {}

    /**
     * Replaces any dialog already tagged DELETE_NUDGE_DIALOG with a fresh confirmation dialog. A
     * null date means a single nudge; a non-null date selects the plural title and the
     * date-formatted message.
     */
    fun showDeleteDialog(id: String, position: Int, date: String?) {
        val transaction: FragmentTransaction?
        var frag: Fragment? = null
        val fragManager: FragmentManager? =
            this.activity?.supportFragmentManager
        // The transaction exists only while the fragment has an activity. Without it the old
        // dialog is not removed and the new one is never shown.
        if (this.activity != null && fragManager != null) transaction = fragManager.beginTransaction() else transaction = null
        val activity = this.activity
        if (activity != null) {
            val supportFragmentManager = activity.supportFragmentManager
            frag = supportFragmentManager.findFragmentByTag("DELETE_NUDGE_DIALOG")
        }
        // Removing the stale dialog in the same transaction that shows the new one keeps just one
        // dialog under the tag.
        if (transaction != null && frag != null) {
            transaction.remove(frag)
        }
        deleteDialog = DeleteNudgesConfirmationDialog()
        val bundle = Bundle()
        // The quantity picks the plural form: date null gives 1, the "one" title, and any date
        // gives 2, the "other" title.
        bundle.putString("title", resources.getQuantityString(R.plurals.delete_nudge_dialog_title, if (date == null) 1 else 2))
        bundle.putString("message", if (date == null)  getString(R.string.DELETE_NUDGE_DIALOG_MESSAGE) else getString(R.string.DELETE_MULTIPLE_NUDGE_DIALOG_MESSAGE, date) )
        bundle.putString("id", id)
        if (date != null) bundle.putString("date", date)
        bundle.putInt("position", position)
        deleteDialog?.arguments = bundle
        // Lets the dialog reach back to this fragment, which implements IDeleteNudgesCallback.
        deleteDialog?.setTargetFragment(this, 0)
        deleteDialog?.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.OnboardingShareDialog)
        if (transaction != null) {
            deleteDialog?.show(transaction, "DELETE_NUDGE_DIALOG")
        }
    }


    /**
     * The all-deleted preference wins over tracksMode. When it is true, only the kittu group shows
     * and both track groups are hidden.
     */
    fun updateEmptyState() {
        if (Utility.getBooleanPreference(AskApplication.appContext, "IS_ALL_DIAGNOSTICS_DELETED", false)) {
            // All nudges deleted
            binding.kittuGroup?.visibility = View.VISIBLE
            binding.kittuImg?.setImageResource(R.drawable.ic_kittu)
            binding.diagnosticEmptyStateTrackGroup?.visibility = View.GONE
            binding.diagnosticEmptyStateTrackNOGroup?.visibility = View.GONE
        } else {
            // Some nudges still exist
            binding.kittuGroup?.visibility = View.GONE
            if (tracksMode) {
                binding.diagnosticEmptyStateTrackGroup?.visibility = View.GONE
                binding.diagnosticEmptyStateTrackNOGroup?.visibility = View.VISIBLE
            } else {
                binding.diagnosticEmptyStateTrackGroup?.visibility = View.VISIBLE
                binding.diagnosticEmptyStateTrackNOGroup?.visibility = View.GONE
            }
        }
    }

    /**
     * Passes false to dismissAndNotify; it is a no-op if no dialog was ever created.
     */
    override fun dismissDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog!!.dismissAndNotify(false)
        }
    }

    /**
     * postValue may be called from any thread. The isAdded check skips the reset once the fragment
     * has left its activity.
     */
    override fun resetAlert() {
        if (isAdded && activity != null) {
            getViewModel().nudgeDetailsData.postValue(AlertWraper())
        }
    }

    override fun openNudge(id: String) {
        listener?.onDiagnosticSelected(id)
    }

    override fun removeNudge(id: String) {
        getViewModel().deleteNudge(id)
    }

    /**
     * response.id is force-unwrapped, so a response without an id throws NullPointerException
     * after the list refresh.
     */
    override fun onNudgeDeleted(response: AlertMinifiedResponse) {
        adapter?.notifyDataSetChanged()
        getViewModel().markNudgeStatusAsRead(response.id!!)
    }

    /**
     * Stops the live query before emptying the lists so later query changes cannot refill them.
     * setValue requires the main thread.
     */
    override fun clearNudges() {
        val vm = getViewModel()
        vm.liveQuery?.stop()
        vm.liveQuery = null
        vm.nudgesData.setValue(emptyList())
        vm.sectionItemsData.setValue(mutableListOf())
    }

    /**
     * Clears the shared details LiveData first so the opened screen does not briefly show the
     * previous nudge.
     */
    override fun showNudgeDetails(response: AlertMinifiedResponse) {
        resetAlert()
        listener?.onNudgeOpen(response, false)
    }

    /**
     * Shown at most once: the ONBOARDING_MANAGE_TOOLTIP preference is checked first and set to
     * true after the tooltip is displayed.
     */
    override fun showManageTooltip() {
        val shown = Utility.getBooleanPreference(AskApplication.appContext, "ONBOARDING_MANAGE_TOOLTIP", false)
        if (!shown) {
            val openManage = binding.openManage
            val renderParams = ToolTipRenderParams(openManage)
            renderParams.onboardingType = OnboardingType.POPUP_WINDOW
            renderParams.message = getString(R.string.NUDGE_LIST_SCREEN_ONBOARDING_MANAGE_NUDGE_POP_MESSAGE)
            renderParams.title = null
            renderParams.backgroundRes = R.drawable.more_info_onboarding_bg

            val tooltip = ViewTooltip.on(binding.openManage)
            tooltip.tooltipView.setWithShadow(false)
            val tooltipView = tooltip.tooltipView
            tooltipView.leftPadding = Utility.dpToPxFromSystem(12)
            tooltipView.rightPadding = Utility.dpToPxFromSystem(12)
            tooltipView.topPadding = Utility.dpToPxFromSystem(14)
            tooltipView.bottomPadding = Utility.dpToPxFromSystem(14)
            tooltipView.setClickToHide(true)
            tooltip.tooltipView.setColor(ContextCompat.getColor(requireContext(), R.color.more_info_tooltip_bg))
            tooltip.tooltipView.setCorner(15)
            tooltip.tooltipView.setText(getString(R.string.NUDGE_LIST_SCREEN_ONBOARDING_MANAGE_NUDGE_POP_MESSAGE))
            tooltip.tooltipView.setArrowHeight(Utility.dpToPxFromSystem(10))
            tooltip.tooltipView.setArrowWidth(Utility.dpToPxFromSystem(6))
            tooltip.tooltipView.setPosition(ViewTooltip.Position.BOTTOM)
            tooltip.show()
            listener?.onTooltipShown()

            // Written after show, so any later call, including one from a new fragment instance,
            // skips the tooltip.
            Utility.putBooleanPreference(context, "ONBOARDING_MANAGE_TOOLTIP", true)
        }
    }

    /**
     * Also wired to the toolbar title click in onActivityCreated.
     */
    override fun onTabReselected() {
        binding.diagnosticRecyclerView?.smoothScrollToPosition(0)
    }

    /**
     * Only refreshes the empty state when there is no adapter yet or it has no rows, so a
     * populated list is left alone.
     */
    private val trackDocsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.getBooleanExtra("TRACKS", false)
            val diagnosticAdapter = adapter
            if (diagnosticAdapter == null || diagnosticAdapter.itemCount == 0) {
                updateEmptyState()
            }
        }
    }

    interface OnDiagnosticFragmentInteractionListener {
        fun onShareNudge(nudgeId: String)
        fun onDiagnosticSelected(id: String)
        fun onBack()
        fun onDismiss()
        fun onNudgeOpen(response: AlertMinifiedResponse, fromDeleteAll: Boolean?)
        fun onItemRemoved(newItemCount: Int)
        fun onFragmentReady()
        fun onManageClicked()
        fun onTracksToggled(tracksOn: Boolean)
        fun onLearnMore()
        fun onTooltipShown()
    }

    override fun setLoading(loading: Boolean) {
        setLoadingVisible(loading)
    }

    /**
     * GONE rather than INVISIBLE, so the progress group takes no layout space while hidden.
     */
    private fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            binding.progressGroup?.visibility = View.VISIBLE
        } else {
            binding.progressGroup?.visibility = View.GONE
        }
    }

    override fun refreshList() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * position must be a valid index in the adapter's items or removeAt throws. The range change
     * rebinds every remaining row so positions stay correct; for example, 5 items with index 2
     * removed rebinds rows 0 to 3.
     */
    override fun removeItemAt(position: Int) {
        adapter?.let { diagnosticAdapter ->
            diagnosticAdapter.items?.removeAt(position)
            diagnosticAdapter.notifyItemRemoved(position)
            diagnosticAdapter.notifyItemRangeChanged(0, diagnosticAdapter.items?.size ?: 0)
        }
    }

    /**
     * Keeps one load-more tick at the end of the section list while more nudges exist on the
     * server. It returns early when either LiveData has no value, and it leaves the list unchanged
     * when no nudges are loaded.
     */
    override fun updateLoadMoreTick() {
        val vm = getViewModel()
        vm.refreshCounts()
        val nudgeList = vm.nudges.value ?: return
        val sectionList = vm.sectionItems.value ?: return

        if (nudgeList.isNotEmpty()) {
            val loaded = nudgeList.size
            val total = vm.totalCountData.value ?: 0

            // For example, 50 loaded of 120 adds a tick, and 120 of 120 removes it. Counts where
            // loaded exceeds total leave the list as it is.
            if (loaded < total) {
                // Only add tick if not already present
                val hasTick = sectionList.any { it is AlertTick && it.isLoadMore }
                if (!hasTick) sectionList.add(AlertTick(isLoadMore = true))
            } else if (loaded == total) {
                sectionList.find { it is AlertTick && it.isLoadMore }?.let { sectionList.remove(it) }
            }
        }

        // Republishing the same list instance still notifies observers, and the sectionItems
        // observer then copies it into the adapter.
        vm.sectionItemsData.setValue(sectionList)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The receiver is registered on the application context and unregistered in onDetach,
        // matching this attach/detach pair.
        val filter = IntentFilter("IS_TRACK_DOCS_AVAILABLE_ACTION")
        LocalBroadcastManager.getInstance(AskApplication.appContext).registerReceiver(trackDocsReceiver, filter)
        if (context is OnDiagnosticFragmentInteractionListener) {
            listener = context
        } else {
            // A host that does not implement the listener fails fast at attach time.
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        LocalBroadcastManager.getInstance(AskApplication.appContext).unregisterReceiver(trackDocsReceiver)
        listener = null
    }

    /**
     * Runs after onViewCreated, so the binding and the LiveData observers already exist when the
     * adapter is created here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        listener?.onFragmentReady()
        presenter = DiagnosticPresenter(this, requireContext())
        val manager = LinearLayoutManager(context)
        manager.setOrientation(LinearLayoutManager.VERTICAL)
        manager.setReverseLayout(false)
        binding.diagnosticRecyclerView.layoutManager = manager
        val diagnostics = ArrayList<Any>()
        // The adapter starts empty and gets its rows from the sectionItems observer.
        adapter = DiagnosticAdapter(diagnostics, listener, presenter)
        binding.diagnosticRecyclerView?.adapter = adapter
        binding.diagnosticRecyclerView.addItemDecoration(DiagnosticsDividerDecorator(requireActivity(), adapter))
        binding.diagnosticRecyclerView.itemAnimator = FadeInAnimator(OvershootInterpolator(1f))
        // Enables swipe gestures on the list; the callback receives this fragment to act on swiped
        // rows.
        val itemTouchHelper = ItemTouchHelper(DiagnosticFragmentEnableSwipeToDeleteCallbackClosure(this))
        itemTouchHelper.attachToRecyclerView(binding.diagnosticRecyclerView)

        // Seconds to wait before the loader is hidden
        val isDelaySet = Utility.getBooleanPreference(AskApplication.appContext, "IS_DIAGNOSTIC_DELAY_SET_FOR_FIRST_TIME", false)
        // First creation: 5 seconds from delayMillis. Later creations: 0 seconds if the presenter
        // reports a delete in progress, else 5 seconds.
        val delaySeconds: Long = if (isDelaySet) {
            if (presenter?.deleteInProgress == true) {
                0L
            } else {
                5L
            }
        } else {
            delayMillis / 1000
        }
        // Written unconditionally, so only the very first creation uses the delayMillis branch.
        Utility.putBooleanPreference(AskApplication.appContext, "IS_DIAGNOSTIC_DELAY_SET_FOR_FIRST_TIME", true)
        // Set after the delay was computed, so it affects only later reads of this presenter's
        // flag.
        presenter?.deleteInProgress = true
        setLoadingVisible(true)
        // Seconds are converted to milliseconds, so 5 becomes 5000 ms; a delay of 0 hides the
        // loader on the next main-loop turn.
        Handler(Looper.getMainLooper()).postDelayed({ setLoadingVisible(false) }, delaySeconds * 1000)
        presenter?.let {
            Utility.getIntPreference(it.context, "PREF_ACTIVE_NUDGES_COUNT", -1)
            Utility.getIntPreference(it.context, "PREF_TOTAL_NUDGES_COUNT", -1)
        }
        binding.learnMoreEmptyState.setOnClickListener {
            listener?.onLearnMore() }
        binding.openManage.setOnClickListener { listener?.onManageClicked() }
        binding.learnMoreIntroducingNudges.setOnClickListener { listener?.onDismiss() }
        // Both buttons set the mode, tell the host and refresh the empty state, then finish the
        // hosting activity.
        binding.goToAskNoNudges.setOnClickListener {
            tracksMode = true
            listener?.onTracksToggled(true)
            updateEmptyState()
            requireActivity().finish()
        }
        binding.goToAskIntroducingNudges.setOnClickListener {
            tracksMode = false
            listener?.onTracksToggled(false)
            updateEmptyState()
            requireActivity().finish()
        }
        // Drops any earlier subscription so a repeated onActivityCreated does not deliver config
        // updates twice.
        userConfigDisposable?.dispose()
        // Subscribes on the io scheduler and delivers on the main thread. Errors go to
        // Functions.ERROR_CONSUMER, which forwards them to RxJavaPlugins.onError.
        userConfigDisposable = AskApplication.userConfigSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallbackDispatcher(this), Functions.ERROR_CONSUMER, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        binding.toolbarTitle?.setOnClickListener {
            onTabReselected()
        }
    }

    /**
     * Inflating with attachToParent false lets the fragment manager add the root view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDiagnosticBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * refreshCounts runs before the query restart, and both run before the observers below are
     * attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getViewModel().refreshCounts()
        // Restart the live query on the stored nudges
        val model = getViewModel()
        // Stops and clears any query left from an earlier view so two queries never feed the same
        // model.
        model.liveQuery?.let {
            it.stop()
            model.liveQuery = null
        }
        // If the repository returns null, no listener is added and start is skipped through the
        // safe call.
        val query = model.repository.getNudgesLiveQuery()
        model.liveQuery = query
        query?.addChangeListener(QueryChangeListener(model))
        model.liveQuery?.start()

        setThemeToApp {
            binding.progressGif?.applyLottieTint()
        }

        // Observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed
        // and re-added with the next view.
        getViewModel().nudges.observe(viewLifecycleOwner, DiagnosticDataObserver(this, 4))
        getViewModel().unreadCount.observe(viewLifecycleOwner, Observer { })
        getViewModel().messageData.observe(viewLifecycleOwner, DiagnosticDataObserver(this, 2))
        getViewModel().loadingData.observe(viewLifecycleOwner, DiagnosticDataObserver(this, 3))
        // Copies into the adapter's own list instead of replacing it, because the adapter and the
        // divider decorator hold that list reference.
        getViewModel().sectionItems.observe(viewLifecycleOwner, Observer { items ->
            adapter?.let {
                it.items?.clear()
                it.items?.addAll(items)
                it.notifyDataSetChanged()
            }
        })
    }

    /**
     * Asks the view model for the next page of nudges; updateLoadMoreTick then adjusts the tick.
     */
    override fun refreshData() {
        getViewModel().loadMoreNudges()
    }

    /**
     * Disposing before super stops config callbacks from reaching the fragment once its view is
     * torn down.
     */
    override fun onDestroyView() {
        userConfigDisposable?.dispose()
        userConfigDisposable = null
        super.onDestroyView()
    }

    companion object
}
