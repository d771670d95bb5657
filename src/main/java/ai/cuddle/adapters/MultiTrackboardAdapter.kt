/*
 * Turns a list of Trackboard items into RecyclerView rows, drawn either as vertical list cards or
 * as cards in a two-column staggered grid. The host calls setListType, which sets both the layout
 * manager and listType. onCreateViewHolder inflates its layout from listType alone, so the mode
 * must be set before rows are created for it. A full bind fills the title, lock icon,
 * shared-element transition names and a click listener; in grid mode it also picks a body from the
 * item's displayValue, track, insights and the current refreshStatus. Partial binds read change
 * Bundles from the payloads and touch only the title or lock icon.
 */
package ai.cuddle.adapters

import ai.cuddle.AskApplication
import ai.cuddle.adapters.holders.MultiTrackboardGridHolder
import ai.cuddle.adapters.holders.MultiTrackboardListHolder
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.models.user.info.RefreshStatusOfUI
import ai.cuddle.models.user.info.Trackboard
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import ai.cuddle.utils.WidgetUtil
import ai.cuddle.utils.dpToPx

import android.os.Build
import android.os.Bundle
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.WeakHashMap

class MultiTrackboardAdapter constructor(
    trackboards: MutableList<Trackboard>,
    context: Context?,
    val interactionListener: IMultiTrackBoardInteractonListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    //interface used to listen to item click events
    interface IMultiTrackBoardInteractonListener {
        fun onItemClicked(title: String?, urlKey: String, type: LIST_TYPE, position: Int?)
        /**
         * Called only from init, with the number of items whose locked flag is false;
         * updateTrackboards does not call it again.
         */
        fun onUnlockedCountChanged(count: Int)
    }
    /**
     * Keys looked up in payload Bundles by the three-argument onBindViewHolder, matched ignoring
     * case; any code posting payloads must use the same strings.
     */
    companion object{
        private const val IS_NAME_CHANGE_BUNDLE = "IS_NAME_CHANGE_BUNDLE"
        private const val IS_LOCK_STATUS_CHANGE_BUNDLE = "IS_LOCK_STATUS_CHANGE_BUNDLE"
        private const val IS_LIST_CHANGE_BUNDLE = "IS_LIST_CHANGE_BUNDLE"
    }
    /**
     * Set to a non-null list by init and by updateTrackboards; getItemCount treats null as zero
     * rows, while onBindViewHolder dereferences it with !!.
     */
    var trackboards : MutableList<Trackboard>? = null
    var context : Context? = null
    /**
     * When this is null, grid cards without a value or a track show the loading message rather
     * than the no-data message.
     */
    var refreshStatus: RefreshStatusOfUI? = null
    /**
     * Defaults to LIST, so without a setListType call the list-item layout is inflated.
     */
    var listType : LIST_TYPE = LIST_TYPE.LIST
    /**
     * Added to the position in list-mode transition names only; for example, offset 10 at position
     * 3 gives "MULTITRACKBOARD_CARD_TRANSITION13". Grid names use the position alone.
     */
    var transitionOffset = 0

    enum class LIST_TYPE {
        LIST,
        GRID,
        LOCKED_LIST
    }

    /**
     * Keeps the caller's list object itself, so later changes to it by the caller show up here;
     * clearing it and adding back the copy leaves the same items in the same order.
     */
    init {
        this.trackboards = trackboards
        this.context = context
        if(trackboards.size>0) {
            val list = this.trackboards!!.toMutableList()
            this.trackboards?.clear()
            this.trackboards?.addAll(list)
            if (list.isNotEmpty()) {
                var count = 0
                for (item in list) {
                    if (!item.locked) {
                        count++
                    }
                }
                // For example, three items with one locked report 2. With an empty list the
                // listener is not called at all and the preference is not written.
                interactionListener.onUnlockedCountChanged(count)

                // Stores true under the onboarding preference key as soon as at least one item is
                // unlocked; a count of zero leaves the stored value unchanged.
                if(count != 0) {
                    Utility.putBooleanPreference(context, "ONBOARDING_WELCOME_SCREEN", true)
                }
            }
        }
    }

    var transitionViewPool: RecyclerView.RecycledViewPool = RecyclerView.RecycledViewPool()
    /**
     * Keyed by widget container, so each container carries at most one layout listener added by
     * this adapter and the previous one can be found and removed on rebind.
     */
    private val widgetLayoutListeners = WeakHashMap<View, View.OnLayoutChangeListener>()
    private val params = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    ).apply {
        setMargins(
            Utility.dpToPxFromSystem(8),
            Utility.dpToPxFromSystem(8),
            Utility.dpToPxFromSystem(8),
            Utility.dpToPxFromSystem(8)
        )
    }


    /**
     * LIST and LOCKED_LIST get the same vertical linear manager and differ only in the layout
     * inflated later; GRID gets two columns. No notify call is made here, so rows already created
     * keep their old holder class until they are recreated.
     */
    fun setListType(listTYPE : LIST_TYPE, view : RecyclerView) {
        when (listTYPE) {
            LIST_TYPE.LIST -> {
                listType = LIST_TYPE.LIST
                view.layoutManager = LinearLayoutManager(
                    AskApplication.appContext,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            }
            LIST_TYPE.LOCKED_LIST -> {
                listType = LIST_TYPE.LOCKED_LIST
                view.layoutManager = LinearLayoutManager(
                    AskApplication.appContext,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            }
            LIST_TYPE.GRID -> {
                listType = LIST_TYPE.GRID
                val staggeredGridLayoutManager =
                    StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                // This strategy lets the grid move items between its two columns to close gaps
                // left by cards of different heights.
                staggeredGridLayoutManager.gapStrategy =
                    StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
                LoggerUtility.log("GridView","Gap strategy ${staggeredGridLayoutManager.gapStrategy}")
                view.layoutManager = staggeredGridLayoutManager
            }
        }
    }


    /**
     * Copies the argument, so later changes to the passed list are not seen, and then redraws
     * every row. The unlocked count is not reported again.
     */
    fun updateTrackboards(trackboards: List<Trackboard>) {
        this.trackboards = trackboards.toMutableList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return trackboards?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each prefix gets the row index appended, so every card and title has a distinct
        // shared-element name.
        val id = "MULTITRACKBOARD_CARD_TRANSITION"
        val source = "MULTITRACKBOARD_TITLE_TRANSITION"
        val currentHoldingTrack = trackboards!![position]
        if (holder is MultiTrackboardListHolder) {
            val lp = holder.cardView.layoutParams as ConstraintLayout.LayoutParams
            // A width of 0 in a ConstraintLayout means match constraints, so the card stretches
            // between its horizontal constraints instead of keeping its layout width.
            lp.width = 0
            holder.cardView.layoutParams = lp

            holder.trackboardTitle.text = currentHoldingTrack.displayName ?: ""
            if (currentHoldingTrack.locked) {
                holder.lockStatusIcon.visibility = View.VISIBLE
            } else {
                holder.lockStatusIcon.visibility = View.GONE
            }

            holder.cardView.transitionName = id + (transitionOffset + position)
            holder.trackboardTitle.transitionName = source + (transitionOffset + position)

            // The last argument is 0 for list cards; grid cards pass 1 and the widget overlay
            // passes 2.
            holder.cardView.setOnClickListener(
                MultiTrackboardItemClickListener(
                    this,
                    currentHoldingTrack,
                    0
                )
            )
        } else if (holder is MultiTrackboardGridHolder) {
            holder.trackTitleText.text = currentHoldingTrack.displayName ?: ""
            // Cleared before anything else so a recycled holder does not show the value of the
            // item it held before.
            holder.answerText.text = ""
            // Each bind creates a new scope on the Default dispatcher and launches a closure given
            // the track, the holder and this adapter; it runs alongside the rest of this method.
            val scope = CoroutineScope(Dispatchers.Default)
            scope.launch(
                block = MultiTrackboardAdapterOnBindViewHolderClosure2(
                    currentHoldingTrack,
                    holder,
                    this
                )
            )
            val insights = currentHoldingTrack.insights

            // When insights is null none of the body branches run, and the body views keep
            // whatever visibility the holder last had.
            if(insights != null) {
                // Precedence is displayValue first, then track, then the empty or loading state.
                if (currentHoldingTrack.displayValue != null) {


                    holder.answerText.visibility = View.VISIBLE
                    holder.webWidgetContainer.visibility = View.GONE
                    holder.noDataFoundErrorText.visibility = View.GONE

                    holder.answerText.text = currentHoldingTrack.displayValue ?: ""
                    holder.answerText.setTextColor(
                        ContextCompat.getColor(
                            AskApplication.appContext,
                            R.color.grid_number_default_color
                        )
                    )
                    holder.noPreviewText.visibility = View.GONE

                    // Sentiment is compared ignoring case; any value other than POSITIVE or
                    // NEGATIVE keeps the default number colour set just above.
                    currentHoldingTrack.sentimentType?.let {
                        if (it.equals("POSITIVE", true)) {
                            holder.answerText.setTextColor(
                                ContextCompat.getColor(
                                    AskApplication.appContext,
                                    R.color.sentiment_green
                                )
                            )
                        } else if (it.equals("NEGATIVE", true)) {
                            holder.answerText.setTextColor(
                                ContextCompat.getColor(
                                    AskApplication.appContext,
                                    R.color.sentiment_red
                                )
                            )
                        }
                    }
                    // A display value equal, ignoring case, to the no-preview message is shown in
                    // noPreviewText instead of as a number.
                    if (currentHoldingTrack.displayValue.equals(
                            context?.getString(R.string.GRIDTRACK_SCREEN_CARD_NO_PREVIEW_MESSAGE),
                            true
                        )
                    ) {
                        holder.answerText.visibility = View.GONE
                        holder.noPreviewText.visibility = View.VISIBLE
                        holder.noPreviewText.text = currentHoldingTrack.displayValue
                        // setTextAppearance with a single style argument exists only from API 23,
                        // so older devices keep the default text style.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            holder.noPreviewText.setTextAppearance(R.style.m_ui_medium_02)
                        }
                    }
                    holder.background.setPadding(16.dpToPx(),16.dpToPx(),16.dpToPx(),14.dpToPx())
                } else if (currentHoldingTrack.track != null) {
                    holder.answerText.visibility = View.GONE
                    holder.webWidgetContainer.visibility = View.VISIBLE
                    holder.noDataFoundErrorText.visibility = View.GONE
                    holder.noPreviewText.visibility = View.GONE
                    val widgetCont = holder.webWidgetContainer
                    // A null track yields no view; the container is then shown unchanged, with
                    // whatever a previous bind left in it.
                    val myView: View? = currentHoldingTrack.track?.let { tracks ->
                        WidgetUtil(
                            type = "ACHIEVEMENT_RING",
                            answerDomain = tracks,
                            context = widgetCont.context
                        ).render()
                    }
                    if (myView != null) {
                        myView.isVerticalScrollBarEnabled = false
                        myView.isHorizontalScrollBarEnabled = false
                        myView.isLongClickable = false
                        // A generated id is required because the overlay's RelativeLayout rules
                        // below anchor to this id.
                        myView.id = View.generateViewId()
                        // Emptied first so widgets and overlays from earlier binds of this holder
                        // do not pile up.
                        widgetCont.removeAllViews()
                        widgetCont.addView(myView)
                        // transparent overlay covering the widget so that taps reach the card
                        val touchableView = View(AskApplication.appContext)
                        val layoutParams = RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        // Both the left/right and the start/end rules are set, so the overlay
                        // matches the widget's edges in either layout direction.
                        layoutParams.addRule(RelativeLayout.ALIGN_TOP, myView.id)
                        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, myView.id)
                        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, myView.id)
                        layoutParams.addRule(RelativeLayout.ALIGN_START, myView.id)
                        layoutParams.addRule(RelativeLayout.ALIGN_END, myView.id)
                        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, myView.id)
                        touchableView.layoutParams = layoutParams
                        widgetCont.addView(touchableView)
                        touchableView.setOnClickListener(
                            MultiTrackboardItemClickListener(
                                this,
                                currentHoldingTrack,
                                2
                            )
                        )
                        // Detaching the previous listener first stops listeners from piling up on
                        // a container that is bound again and again.
                        widgetLayoutListeners.remove(widgetCont)?.let {
                            widgetCont.removeOnLayoutChangeListener(it)
                        }
                        val layoutListener: View.OnLayoutChangeListener =
                            MultiTrackboardAdapterRenderWidgetClosure2(
                                widgetCont,
                                touchableView
                            )
                        widgetLayoutListeners[widgetCont] = layoutListener
                        widgetCont.addOnLayoutChangeListener(layoutListener)
                    }
                    holder.background.setPadding(16.dpToPx(),16.dpToPx(),16.dpToPx(),16.dpToPx())
                } else {
                    if (currentHoldingTrack.displayValue.equals(
                            context?.getString(R.string.GRIDTRACK_SCREEN_CARD_NO_PREVIEW_MESSAGE),
                            true
                        )
                    ) {
                        holder.answerText.visibility = View.GONE
                        holder.noPreviewText.visibility = View.VISIBLE
                        holder.noPreviewText.text = currentHoldingTrack.displayValue
                        holder.webWidgetContainer.visibility = View.GONE
                    } else {
                        holder.noPreviewText.visibility = View.GONE
                        holder.noDataFoundErrorText.visibility = View.VISIBLE
                        holder.webWidgetContainer.visibility = View.GONE
                    }
                    // The loading message appears only when the status string equals the
                    // in-progress filter label; a null inner status counts as not in progress and
                    // gives the no-data message.
                    refreshStatus?.let {
                        val inProgress = it.refreshStatus?.let { status ->
                            (status == context?.getString(R.string.AUTOANALYSIS_LIST_FILTER_BY_IN_PROGRESS))
                        } ?: false
                        if(!inProgress){
                            holder.noDataFoundErrorText.text = context?.getString(R.string.CARD_NO_DATA_MESSAGE)
                        } else {
                            holder.noDataFoundErrorText.text = context?.getString(R.string.CARD_LOADING_MESSAGE)
                        }
                    } ?: run {
                        holder.noDataFoundErrorText.text =
                            context?.getString(R.string.CARD_LOADING_MESSAGE)
                    }
                }
                // A preview item shows the no-preview text whichever branch ran above;
                // webWidgetContainer visibility is left as that branch set it.
                if(currentHoldingTrack.isPreview == true){
                    holder.noPreviewText.visibility = View.VISIBLE
                    holder.answerText.visibility = View.GONE
                    holder.noDataFoundErrorText.visibility = View.GONE
                }
                holder.background.setPadding(16.dpToPx(),16.dpToPx(),16.dpToPx(),14.dpToPx())
            }
            // Grid names use the bare position, unlike list names, which add transitionOffset.
            holder.cardView.transitionName = id + position
            holder.trackTitleText.transitionName = source + position
            holder.cardView.setOnClickListener(
                MultiTrackboardItemClickListener(
                    this,
                    currentHoldingTrack,
                    1
                )
            )
        }
    }


    /**
     * viewType is ignored; the holder class and layout come only from listType, and LOCKED_LIST
     * reuses the list holder with its own layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (listType) {
            LIST_TYPE.LIST -> {
                val view = LayoutInflater.from(context).inflate(R.layout.multi_trackboard_list_item, parent, false)
                return MultiTrackboardListHolder(view)
            }
            LIST_TYPE.LOCKED_LIST -> {
                val view = LayoutInflater.from(context).inflate(R.layout.multi_trackboard_locked_list_item, parent, false)
                return MultiTrackboardListHolder(view)
            }
            LIST_TYPE.GRID -> {
                val view = LayoutInflater.from(context).inflate(R.layout.multi_trackboard_grid_item, parent, false)
                return MultiTrackboardGridHolder(view)
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payloads the base class routes to the full two-argument bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            for (payload in payloads) {
                // Every payload is cast to Bundle, so any other payload type throws
                // ClassCastException.
                val bundle = payload as Bundle
                for (key in bundle.keySet()) {
                    if (key.equals(
                            IS_NAME_CHANGE_BUNDLE,
                            true
                        )
                    ) {
                        if (holder is MultiTrackboardListHolder) {
                            // A missing key value gives an empty title rather than null.
                            holder.trackboardTitle.text = bundle.getString(key, "")
                        } else if (holder is MultiTrackboardGridHolder) {
                            holder.trackTitleText.text = bundle.getString(key, "")
                        }
                    }
                    if (key.equals(
                            IS_LOCK_STATUS_CHANGE_BUNDLE,
                            true
                        )
                    ) {
                        // Only list holders show a lock icon; for grid holders the lock key has no
                        // effect.
                        if (holder is MultiTrackboardListHolder) {
                            holder.lockStatusIcon.visibility =
                                if (bundle.getBoolean(key)) View.VISIBLE else View.GONE
                        }
                    }
                    if (key.equals(
                            IS_LIST_CHANGE_BUNDLE,
                            true
                        )
                    ) {
                        // A list change falls back to the full bind through the base class, which
                        // redraws the whole row.
                        super.onBindViewHolder(holder, position, payloads)
                    }
                }
            }
        }
    }
}
