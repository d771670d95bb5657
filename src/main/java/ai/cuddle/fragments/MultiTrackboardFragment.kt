/*
 * Splits a list of trackboards into three groups and shows each group in its own RecyclerView:
 * unlocked non-list boards, locked non-list boards in a grid, and locked list boards. Each group
 * has its own MultiTrackboardAdapter. Data comes from a MainViewModel scoped to the host activity.
 * Observers registered in onViewCreated feed updateTrackboards, and onResume replays the last
 * stored list. The adapters are built in onActivityCreated; until then, the ?. calls on them are
 * skipped and updateTrackboards only changes visibilities. The host activity is picked up as
 * listener and network callback in onAttach and dropped in onDetach. Adapter clicks return through
 * onItemClicked.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.adapters.MultiTrackboardAdapter
import ai.cuddle.adapters.MultiTrackboardAdapter.LIST_TYPE
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.data.viewmodels.MainViewModel
import ai.cuddle.databinding.FragmentMultiTrackboardBinding
import ai.cuddle.fragments.callbacks.INetworkCallback
import ai.cuddle.models.user.info.RefreshStatusOfUI
import ai.cuddle.models.user.info.Trackboard
import ai.cuddle.presenter.MultiTrackboardPresenter
import ai.cuddle.utils.Utility
import ai.cuddle.utils.dpToPx
import ai.cuddle.views.IMultiTrackboardView

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class MultiTrackboardFragment : Fragment(), IMultiTrackboardView, MultiTrackboardAdapter.IMultiTrackBoardInteractonListener {

    lateinit var binding: FragmentMultiTrackboardBinding
    var interactionListener: IOnMultiFragmentInteractionListener? = null
    private var networkCallback: INetworkCallback? = null
    private var presenter: MultiTrackboardPresenter? = null
    private var unlockedAdapter: MultiTrackboardAdapter? = null
    private var lockedListAdapter: MultiTrackboardAdapter? = null
    private var gridAdapter: MultiTrackboardAdapter? = null
    var trackboards: List<Trackboard>? = null
    private var unlockedBoards: List<Trackboard>? = null
    private var lockedBoards: List<Trackboard>? = null
    private var lockedListBoards: List<Trackboard>? = null
    var refreshStatus: RefreshStatusOfUI? = null
    var mainViewModel: MainViewModel? = null
    val logTag: String = "MultiTrackboardFragment"

    /**
     * Needs binding to be inflated first, since the lateinit binding is read straight away. Hides
     * the refresh icon, stores the list in trackboards for later replays, and rebuilds the three
     * groups on every call.
     */
    fun updateTrackboards(
        trackboards: List<Trackboard>?,
        refreshStatusOfUI: RefreshStatusOfUI?
    ) {
        setRefreshIconVisible(false)
        this.trackboards = trackboards
        // The "list" comparison ignores case. For example, given A (unlocked, grid), B (locked,
        // grid), C (locked, "List") and D (unlocked, "list"), the groups become [A], [B] and [C],
        // and D matches none of the three filters.
        unlockedBoards = trackboards?.filter {
            !it.locked && !it.displayType.equals("list", true)
        }?.toList()
        lockedBoards = trackboards?.filter {
            it.locked && !it.displayType.equals("list", true)
        }?.toList()
        lockedListBoards = trackboards?.filter {
            it.locked && it.displayType.equals("list", true)
        }?.toList()

        // Only a non-null empty list shows the empty state and reports a count of 0. A null list
        // takes the else branch and keeps the main scroll view visible.
        if (trackboards != null && trackboards.isEmpty()) {
            binding.mdlzView.visibility = View.GONE
            binding.yourTrackboardText.visibility = View.GONE
            binding.emptyStateScroll.visibility = View.VISIBLE
            this.interactionListener?.updateCount(0)
        } else {
            binding.mdlzView.visibility = View.VISIBLE
            binding.emptyStateScroll.visibility = View.GONE
        }
        // The locked section bar is hidden only when both locked groups are empty.
        if (lockedBoards.isNullOrEmpty() && lockedListBoards.isNullOrEmpty()) {
            binding.adminListView.visibility = View.GONE
            binding.gridView.visibility = View.GONE
            binding.multiTrackboardBar.visibility = View.GONE
        } else {
            binding.multiTrackboardBar.visibility = View.VISIBLE
            if (!lockedListBoards.isNullOrEmpty()) {
                binding.adminListView.visibility = View.VISIBLE
                // The locked-list adapter's offset equals the number of locked grid boards, so
                // three grid boards give it an offset of 3.
                lockedListAdapter?.transitionOffset = lockedBoards?.size ?: 0
                lockedListAdapter?.updateTrackboards(lockedListBoards!!)
            } else {
                binding.adminListView.visibility = View.GONE
            }

            if (!lockedBoards.isNullOrEmpty()) {
                gridAdapter?.let {
                    it.refreshStatus = refreshStatusOfUI
                }

                gridAdapter?.updateTrackboards(lockedBoards!!)
                binding.gridView.visibility = View.VISIBLE
                binding.trackboardText.visibility = View.VISIBLE
                binding.manualRefreshButton.visibility = View.VISIBLE
                // Assumes adminListView sits in a LinearLayout. It gets a 4dp top margin when the
                // grid is shown above it and 24dp when the grid is hidden.
                val params = binding.adminListView.layoutParams as LinearLayout.LayoutParams
                params.topMargin = 4.dpToPx()
            } else {
                binding.gridView.visibility = View.GONE
                binding.trackboardText.visibility = View.GONE
                binding.manualRefreshButton.visibility = View.GONE
                val params = binding.adminListView.layoutParams as LinearLayout.LayoutParams
                params.topMargin = 24.dpToPx()
            }
        }

        if (!unlockedBoards.isNullOrEmpty()) {
            // The offset adds the locked grid count to the unlocked count, so 2 locked and 5
            // unlocked give 7. Locked list boards are not counted.
            unlockedAdapter?.transitionOffset =
                (lockedBoards?.size ?: 0) + (unlockedBoards?.size ?: 0)
            unlockedAdapter?.updateTrackboards(unlockedBoards!!)
            binding.listView.visibility = View.VISIBLE
            binding.yourTrackboardText.visibility = View.VISIBLE
        } else {
            binding.yourTrackboardText.visibility = View.GONE
            binding.listView.visibility = View.GONE
        }

        // Any pending scroll position other than -1 is cleared once the lists have been redrawn.
        if (presenter != null && presenter!!.scrollPosition != -1) {
            presenter!!.scrollPosition = -1
        }
    }

    /**
     * Creates the presenter before telling the host the fragment is ready. The three adapters
     * start empty and get their content later from updateTrackboards.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter = MultiTrackboardPresenter(this, requireActivity())
        interactionListener?.onFragmentReady()

        val displayMetrics = DisplayMetrics()
        val windowManager = activity?.windowManager
        val display = windowManager?.defaultDisplay
        display?.getMetrics(displayMetrics)
        unlockedAdapter = MultiTrackboardAdapter(ArrayList(), context, this)
        // Each adapter is given its list type together with the RecyclerView it drives. Nested
        // scrolling and item animations are turned off on all three views.
        unlockedAdapter?.setListType(LIST_TYPE.LIST, binding.listView)
        binding.listView.adapter = unlockedAdapter
        binding.listView.isNestedScrollingEnabled = false
        binding.listView.itemAnimator = null
        unlockedAdapter?.notifyDataSetChanged()
        lockedListAdapter = MultiTrackboardAdapter(ArrayList(), context, this)
        lockedListAdapter?.setListType(LIST_TYPE.LOCKED_LIST, binding.adminListView)
        binding.adminListView.adapter = lockedListAdapter
        binding.adminListView.isNestedScrollingEnabled = false
        binding.adminListView.itemAnimator = null

        gridAdapter = MultiTrackboardAdapter(ArrayList(), context, this)
        gridAdapter?.setListType(LIST_TYPE.GRID, binding.gridView)
        binding.gridView.adapter = gridAdapter
        binding.gridView.isNestedScrollingEnabled = false
        binding.gridView.itemAnimator = null
        gridAdapter?.notifyDataSetChanged()

        // The refresh icon stays visible until the next updateTrackboards call hides it.
        setRefreshIconVisible(true)

        // The preference is set to true every time the fragment's activity is created.
        Utility.putBooleanPreference(
            AskApplication.getAppContext(),
            "IS_MTB_DELAY_SET_FOR_FIRST_TIME",
            true
        )

        // The empty-state button hands the refresh request to the host, while the manual refresh
        // button goes through the presenter.
        binding.askAQuestionTbEmptyState.setOnClickListener {
            interactionListener?.onRefreshRequested()
        }

        binding.manualRefreshButton.setOnClickListener {
            presenter?.makeupRequestToGetGrids()
        }

    }

    /**
     * Only hides the onboarding container. A later count of 0 does not show it again.
     */
    override fun onUnlockedCountChanged(count: Int) {
        if (count != 0)
            binding.trackboardTopOnBoardingContainer?.visibility = View.GONE
    }

    override fun onItemClicked(
        name: String?,
        key: String,
        listType: LIST_TYPE,
        id: Int?
    ) {
        // Clicks that arrive after the fragment has left its activity are dropped.
        if (!isAdded || activity == null)
            return
        when (listType) {
            LIST_TYPE.LIST ->{
                AnalyticsHelper.trackEvent(
                    "Board Detail Viewed",
                    AnalyticsHelper.pairsToJson("Type" to "Self")
                )
            }
            LIST_TYPE.LOCKED_LIST -> {
                // Locked list and grid clicks log the same payload. A null name or id is written
                // into it as "null".
                AnalyticsHelper.trackEvent(
                    "Board Detail Viewed",
                    AnalyticsHelper.pairsToJson(
                        "Type" to "Org",
                        "Admin Trackboard Name" to "${name}_templateID:${id}"
                    )
                )
            }
            LIST_TYPE.GRID -> {
                AnalyticsHelper.trackEvent(
                    "Board Detail Viewed",
                    AnalyticsHelper.pairsToJson(
                        "Type" to "Org",
                        "Admin Trackboard Name" to "${name}_templateID:${id}"
                    )
                )
            }
        }
        // Passes true as fromList only for GRID clicks.
        interactionListener?.openTrackboard(
            name, key, listType == LIST_TYPE.GRID
        )
    }

    fun setRefreshIconVisible(visible: Boolean) {
        binding.refreshIcon?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onTabReselected() {
        // Scrolls back to the top only while the main content is showing, not the empty state.
        if (binding.mdlzView.visibility == View.VISIBLE) {
            binding.mdlzView.smoothScrollTo(0, 0)
        }
    }

    /**
     * Implemented by the host activity, which onAttach picks up when the context implements it.
     */
    interface IOnMultiFragmentInteractionListener {
        fun openTrackboard(name: String?, key: String, fromList: Boolean)
        fun updateCount(count: Int)
        fun onRefreshRequested()
        fun showMessage(message: String?)
        fun onDataLoaded()
        fun onFragmentReady()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each callback is set only if the context implements it. Otherwise it stays null and
        // calls to it are skipped.
        if (context is IOnMultiFragmentInteractionListener) {
            interactionListener = context
        }
        if (context is INetworkCallback) {
            networkCallback = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMultiTrackboardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        interactionListener = null
        networkCallback = null
    }

    override fun onResume() {
        super.onResume()
        // The list is redrawn with the refresh status held in refreshStatusOfUI at the moment the
        // call runs. Each resume registers one more observer on viewLifecycleOwner.
        var refreshStatusOfUI: RefreshStatusOfUI? = null
        mainViewModel?.refreshStatus?.observe(viewLifecycleOwner) { status ->
            refreshStatusOfUI = status
        }
        updateTrackboards(trackboards, refreshStatusOfUI)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping the ViewModel to the activity shares its LiveData with the host and any other
        // fragment that uses it.
        mainViewModel = activity?.let { ViewModelProvider(it).get(MainViewModel::class.java) }
        // A new config replaces the stored list. The refresh status is read from the ViewModel's
        // current value, not from the refreshStatus field.
        mainViewModel?.userConfig?.observe(viewLifecycleOwner) { tbList ->
            refreshStatus = mainViewModel?.refreshStatus?.value
            updateTrackboards(tbList?.trackboards, mainViewModel?.refreshStatus?.value)
        }

        // A status change redraws the last stored list, which updateTrackboards keeps in the
        // trackboards field.
        mainViewModel?.refreshStatus?.observe(viewLifecycleOwner) { status ->
            refreshStatus = status
            updateTrackboards(trackboards, status)
        }
    }

    companion object
}
