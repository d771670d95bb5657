/*
 * Builds a grid of explore cards for one group of queries and manages its title, subtitle and a
 * "show more" panel. bindGroup stores the inputs that later callbacks need, merges new queries
 * into the first group it saw, and, when the group's config asks for prefetching, adds one
 * ExploreView per query in half-width or full-width rows. Each card reports back through
 * onHeightChanged. That method counts loaded cards and, once the count reaches the expected total,
 * reveals the grid and lays the cards out again. When nothing loaded, fetchMore asks the ask
 * service for more queries, or the view removes itself or posts a latest-period event. Selection
 * mode is kept in a field and re-applied to every card after each load and fetch.
 */
package ai.cuddle.custom.explore

import ai.cuddle.RxCompleteAction
import ai.cuddle.RxErrorHandler
import ai.cuddle.databinding.ExploreCardGridViewBinding
import ai.cuddle.event.wrapper.ExploreCheckForLatestPeriodEvent
import ai.cuddle.event.wrapper.ExploreToggleProgressBarEvent
import ai.cuddle.event.wrapper.MultiMeasureTrendEvent
import ai.cuddle.models.ExploreMoreRequest
import ai.cuddle.models.PillsDomain
import ai.cuddle.models.answer.explore.GroupResponseVO
import ai.cuddle.models.answer.explore.GroupVO
import ai.cuddle.models.answer.explore.QueryVO
import ai.cuddle.models.answer.explore.UserContextRelationVO
import ai.cuddle.service.IAskService
import ai.cuddle.utils.Utility

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children

import com.fasterxml.jackson.core.JsonProcessingException
import com.transitionseverywhere.TransitionManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.LinkedHashSet

import ai.cuddle.salespulse.R

import org.greenrobot.eventbus.EventBus

class ExploreCardGridView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : LinearLayout(context, null), IExploreCustomView, ExploreView.IExploreViewCallback {
    /**
     * Base spacing unit in pixels; every card size and margin in bindGroup is a multiple of it.
     */
    val margin = Utility.dpToPxFromSystem(8)
    /**
     * Width handed to bindGroup; onHeightChanged passes it on to fetchMore and onCardMoved reads
     * it.
     */
    var containerWidth = 0

    /**
     * Set only inside bindGroup's prefetch branch, so a bind that skips prefetching keeps the
     * previous value.
     */
    var showMoreEnabled = false

    /**
     * Gets each bind's pills appended to it, so it grows across repeated binds; the cards
     * themselves get deep copies.
     */
    var pills: MutableList<PillsDomain> = mutableListOf()

    lateinit var singleItemLayoutParams: LayoutParams
    lateinit var halfItemLayoutParams: LayoutParams

    /**
     * Number of cards the current batch should report; onHeightChanged compares loadedCount to it
     * to detect that the batch is done, and fetchMore sets both back to zero.
     */
    var expectedCount = 0

    var loadedCount = 0

    /**
     * Answer passed to bindGroup and sent with the explore-more request; onHeightChanged uses !!
     * on it, so it must be bound before a card reports a height.
     */
    var lastAnswer: Any? = null

    var fetchFlag: Boolean? = null

    val idealTag = "IDEAL"

    /**
     * Stored as the show-more panel's tag while a fetchMore request is in flight.
     */
    val loadingTag = "LOADING"

    /**
     * True when the first bound group has type "TOP_MEASURE"; onHeightChanged uses it to choose
     * between fetching more and removing this view.
     */
    var topMeasure = false

    var groupResponse: GroupResponseVO? = null

    /**
     * When true, an empty top-measure grid that cannot fetch more removes itself from parentView
     * instead of posting a latest-period event.
     */
    var removeWhenEmpty: Boolean? = null

    var autoExpand: Boolean? = null

    /**
     * Remembered so that cards added later get the same selection option when
     * setSelectionMode(selectionMode) is re-applied.
     */
    private var selectionMode = false

    var currentGroup: GroupVO? = null

    /**
     * First group bound to this view; later binds add their new queries to it, and fetchMore sends
     * it as the request body.
     */
    var initialGroup: GroupVO? = null

    var parentView: ViewGroup? = null

    val binding: ExploreCardGridViewBinding =
        ExploreCardGridViewBinding.inflate(LayoutInflater.from(context), null, false)

    /**
     * The binding root must be added before the findViewById property initializers below run,
     * since Kotlin runs initializers and init blocks in declaration order.
     */
    init {
        val pBias = Utility.dpToPxFromSystem(24)
        orientation = VERTICAL
        addView(binding.root)
    }

    var titleView: TextView = findViewById(R.id.titleText)

    var showMorePanel: LinearLayout = findViewById(R.id.showMorePanelInGrid)

    init {
        val cardColors: Array<String> = context.resources.getStringArray(R.array.explore_card_colors)
    }

    var subTitleView: TextView = findViewById(R.id.subTitleText)

    var latestPeriodContainer: LinearLayout = findViewById(R.id.latest_period_explore_container)

    var latestPeriodMessage: TextView = findViewById(R.id.latest_period_explore_message)

    /**
     * Binds a group, either the first one or a later one whose queries are merged in, and builds
     * the card views when the group's config enables prefetching. The boolean and answer arguments
     * are stored so that onHeightChanged and fetchMore can repeat the same request later.
     */
    override fun bindGroup(
        group: GroupVO,
        width: Int,
        parent: ViewGroup,
        source: String,
        fetch: Boolean,
        lastAnswer: Any,
        groupResponse: GroupResponseVO?,
        removeWhenEmpty: Boolean,
        autoExpand: Boolean
    ) {
        // Assigned first because updateTopMeasureState, called a few lines below, reads the
        // lateinit source.
        this.source = source
        currentGroup = group
        parentView = parent
        containerWidth = width
        this.lastAnswer = lastAnswer
        fetchFlag = fetch
        this.groupResponse = groupResponse
        this.removeWhenEmpty = removeWhenEmpty
        this.autoExpand = autoExpand
        // Only queries with an insightID not already in initialGroup are appended, compared
        // case-insensitively. This needs initialGroup.queries to be an ArrayList, or the cast
        // fails.
        if (initialGroup != null) {
            // Merge queries of the new group that the first group does not have yet
            currentGroup?.queries?.forEach { query ->
                if (query.query != null && query.query?.insightID != null) {
                    val queryVos = (initialGroup?.queries as ArrayList<QueryVO>).filter {
                        it.query?.insightID?.equals(query.query?.insightID, true) == true
                    }
                    if (queryVos.size == 0) {
                        (initialGroup?.queries as ArrayList<QueryVO>).add(query)
                    }
                }
            }
            // Runs before this bind adds its cards, so the child count it checks reflects only
            // cards from earlier binds.
            updateTopMeasureState()
        } else {
            initialGroup = group
            updateTopMeasureState()
        }

        // Example with width 1080 and margin 24: a full-width card is 984 wide plus 48 on each
        // side, 1080 in all. A half card is 468 wide and 420 tall with 24 on each side, so two
        // take 1032.
        val halfWidth = width / 2
        singleItemLayoutParams = LayoutParams(width - 4 * margin, ViewGroup.LayoutParams.WRAP_CONTENT)
        singleItemLayoutParams.rightMargin = 2 * margin
        singleItemLayoutParams.leftMargin = 2 * margin
        singleItemLayoutParams.topMargin = margin
        singleItemLayoutParams.bottomMargin = margin
        halfItemLayoutParams = LayoutParams(halfWidth - 3 * margin, halfWidth - 5 * margin)
        halfItemLayoutParams.leftMargin = margin
        halfItemLayoutParams.topMargin = margin
        halfItemLayoutParams.bottomMargin = margin
        halfItemLayoutParams.rightMargin = margin

        titleView.setTextColor(ContextCompat.getColor(context, R.color.ink))
        // A missing or empty group name hides the title; note that the title is never made visible
        // again here.
        if (currentGroup?.groupDetail?.name?.isNotEmpty() == true) {
            titleView.text = currentGroup?.groupDetail?.name
        } else {
            titleView.visibility = View.GONE
        }

        if (currentGroup?.groupDetail?.sectionSubtitle?.isNotEmpty() == true) {
            // Subtitles that begin with this exact phrase go to the latest-period banner instead
            // of the normal subtitle line.
            if (currentGroup?.groupDetail?.sectionSubtitle?.startsWith("Data is not available for") == true) {
                latestPeriodContainer.visibility = View.VISIBLE
                latestPeriodMessage.text = currentGroup?.groupDetail?.sectionSubtitle
                subTitleView.visibility = View.GONE
            } else {
                latestPeriodContainer.visibility = View.GONE
                // The subtitle is passed through highlightAnswerSpans at 14sp with text_03 as the
                // colour argument.
                subTitleView.text = Utility.highlightAnswerSpans(
                    currentGroup?.groupDetail?.sectionSubtitle,
                    Utility.spToPx(14f, context),
                    R.color.text_03
                )
                subTitleView.visibility = View.VISIBLE
            }

        } else {
            subTitleView.visibility = View.GONE
        }

        // The !! means a group whose config lacks shouldPrefetchAnswer throws here; when it is
        // false, no cards are built in this call.
        val shouldPrefetchAnswer = currentGroup?.groupDetail?.config?.shouldPrefetchAnswer
        if (shouldPrefetchAnswer!!) {

            // One pill per query, carrying only the query; the other PillsDomain fields get empty
            // strings and 0.
            val pills =
                group.queries!!.map { PillsDomain("", "", 0).apply { query = it.query } }.toList()
            // Every prefetched query counts toward the batch total that onHeightChanged waits for.
            expectedCount = currentGroup?.queries?.size!!

            val loaderView = binding.explorePredicateLayout.getChildAt(childCount - 1)
            // Maps insightID to relation. If two queries share an insightID, the later relation
            // wins, and each card's lookup uses !! so every pill needs an entry.
            val insightRelationMap = group.queries!!.map { it.query?.insightID to it.relation }.toMap()

            // Cards get deep copies, so changes made by an ExploreView do not touch the pills kept
            // in this.pills.
            val clonedPills = pills.map { Utility.deepCopy(it) as PillsDomain }.toList()
            this.pills.addAll(pills);

            // The show-more panel appears only when the config marks more queries as both
            // available and applicable; the !! calls require both flags to be present.
            if (group.groupDetail?.config?.moreAvailable!!) {
                if (group.groupDetail?.config?.moreApplicable!!) {
                    binding.showMorePanelInGrid.visibility = View.VISIBLE
                    showMoreEnabled = true

                } else {
                    binding.showMorePanelInGrid.visibility = View.GONE
                    showMoreEnabled = false
                }
            } else {
                binding.showMorePanelInGrid.visibility = View.GONE
                showMoreEnabled = false
            }

            // With several queries, each query is paired with the next one when both are numeric.
            // Example with flags N,N,T,N: the pairs are (0,1), then (2), then (3). A numeric query
            // followed by a text query gives (0) then (1) and skips past both.
            if (clonedPills.size > 1) {
                // Two neighbouring numeric queries share a row; everything else takes a full row
                val clonedPairPills = arrayListOf<Pair<PillsDomain?, PillsDomain?>>()
                var rightPill = 0
                for (leftPill in 0 until clonedPills.size) {
                    // Indices already used as the right half of a pair are skipped, because
                    // rightPill has moved past them.
                    if (leftPill == rightPill) {
                        rightPill = leftPill + 1
                        if (rightPill < clonedPills.size) {
                            if (currentGroup!!.queries!![leftPill].numeric!! && currentGroup!!.queries!![rightPill].numeric!!) {
                                clonedPairPills.add(Pair(clonedPills[leftPill], clonedPills[rightPill]))
                                rightPill = leftPill + 2
                            } else if (currentGroup!!.queries!![leftPill].numeric!! && !currentGroup!!.queries!![rightPill].numeric!!) {
                                clonedPairPills.add(Pair(clonedPills[leftPill], null))
                                clonedPairPills.add(Pair(clonedPills[rightPill], null))
                                rightPill = leftPill + 2
                            } else {
                                clonedPairPills.add(Pair(clonedPills[leftPill], null))
                            }
                        } else {
                            clonedPairPills.add(Pair(clonedPills[leftPill], null))
                        }
                    }
                }
                for (pair in clonedPairPills) {
                    // A full pair becomes two half-size cards side by side, each flagged numeric.
                    if (pair.first != null && pair.second != null) {
                        binding.explorePredicateLayout.addView(
                            ExploreView(context).apply {
                                configure(
                                    answerDomain = pair.first!!,
                                    parentView = binding.explorePredicateLayout,
                                    source = source,
                                    expanded = false,
                                    relationVO = insightRelationMap[pair.first!!.query.insightID]!!,
                                    compact = false,
                                    iExploreViewCallback = this@ExploreCardGridView,
                                    title = null,
                                    numeric = true,
                                    fullWidth = true,
                                    parentHeight = width,
                                    selectable = currentGroup?.groupDetail?.config?.learnable ?: true,
                                    groupType = currentGroup?.groupDetail?.type ?: ""
                                )
                                layoutParams = halfItemLayoutParams
                                requestLayout()
                            }
                        )
                        binding.explorePredicateLayout.addView(
                            ExploreView(context).apply {
                                configure(
                                    answerDomain = pair.second!!,
                                    parentView = binding.explorePredicateLayout,
                                    source = source,
                                    expanded = false,
                                    relationVO = insightRelationMap[pair.second!!.query.insightID]!!,
                                    compact = false,
                                    iExploreViewCallback = this@ExploreCardGridView,
                                    title = null,
                                    numeric = true,
                                    fullWidth = true,
                                    parentHeight = width,
                                    selectable = currentGroup?.groupDetail?.config?.learnable ?: true,
                                    groupType = currentGroup?.groupDetail?.type ?: ""
                                )
                                layoutParams = halfItemLayoutParams
                                requestLayout()
                            }
                        )
                    } else if (pair.first != null && pair.second == null) {
                        binding.explorePredicateLayout.addView(
                            ExploreView(context).apply {
                                configure(
                                    answerDomain = pair.first!!,
                                    parentView = binding.explorePredicateLayout,
                                    source = source,
                                    expanded = false,
                                    relationVO = insightRelationMap[pair.first!!.query.insightID]!!,
                                    compact = false,
                                    iExploreViewCallback = this@ExploreCardGridView,
                                    title = null,
                                    numeric = false,
                                    fullWidth = true,
                                    parentHeight = width,
                                    selectable = currentGroup?.groupDetail?.config?.learnable ?: true,
                                    groupType = currentGroup?.groupDetail?.type ?: ""
                                )
                                layoutParams = singleItemLayoutParams
                                requestLayout()
                            }
                        )
                    }
                }
            } else {

                // With one query or none, each card is built expanded and takes its numeric flag
                // from the query at the same index.
                clonedPills.forEachIndexed { index, pill ->
                    binding.explorePredicateLayout.addView(
                        ExploreView(context).apply {
                            configure(
                                answerDomain = pill,
                                parentView = binding.explorePredicateLayout,
                                source = source,
                                expanded = true,
                                relationVO = insightRelationMap[pill.query.insightID]!!,
                                compact = false,
                                iExploreViewCallback = this@ExploreCardGridView,
                                title = null,
                                numeric = currentGroup?.queries?.get(index)?.numeric,
                                fullWidth = true,
                                parentHeight = width,
                                selectable = currentGroup?.groupDetail?.config?.learnable ?: true,
                                groupType = currentGroup?.groupDetail?.type ?: ""
                            )
                            layoutParams = singleItemLayoutParams
                        }
                    )

                }
            }
        }

        // The click listener gets the same answer, width, parent and fetch flag that
        // onHeightChanged later passes to fetchMore.
        if (showMoreEnabled) {
            showMorePanel.setOnClickListener(
                ShowMoreClickListener(
                    this,
                    lastAnswer,
                    source,
                    width,
                    parent,
                    fetch
                )
            )
        } else {
            showMorePanel.visibility = View.GONE
        }
        // The typeface is set after the text appearance so the semibold font replaces any font the
        // style sets.
        val typeface = ResourcesCompat.getFont(context, R.font.font_ibmplex_semibold)
        titleView.setTextAppearance(context, R.style.ExploreGroupTitleTextStyle)
        titleView.typeface = typeface


    }


    /**
     * Sets topMeasure from the type of initialGroup, not of the group just bound. A top-measure
     * grid with no cards yet stays hidden and posts a progress-bar event so that loading is shown;
     * every other case makes the root visible.
     */
    fun updateTopMeasureState() {
        val type = initialGroup?.groupDetail?.type
        if (type != null && type == "TOP_MEASURE") {
            topMeasure = true
            if (binding.explorePredicateLayout.childCount == 0) {
                binding.root.visibility = View.GONE
                EventBus.getDefault().post(ExploreToggleProgressBarEvent(source, true))
            } else {
                binding.root.visibility = View.VISIBLE
            }
        } else {
            binding.root.visibility = View.VISIBLE
            topMeasure = false
        }
    }

    lateinit var source: String

    override fun onRendered() {

    }

    override fun onRemoved() {

    }

    /**
     * Called once per card as it reports its height; every call counts as one loaded card toward
     * expectedCount.
     */
    override fun onHeightChanged(height: Int) {
        val count = binding.explorePredicateLayout.childCount
        loadedCount++
        if (count == 0) {
            if (topMeasure && autoExpand == true) {
                if (showMoreEnabled) {
                    // Reuses the values bindGroup stored; parentView and lastAnswer must be set or
                    // the !! throws.
                    fetchMore(lastAnswer!!, source, containerWidth, parentView!!, fetchFlag == true)
                } else if (removeWhenEmpty == true) {
                    parentView?.removeView(this)
                } else {
                    EventBus.getDefault().post(
                        ExploreCheckForLatestPeriodEvent(
                            source,
                            groupResponse
                        )
                    )
                }
            } else {
                parentView?.removeView(this)
            }
        } else if (expectedCount == loadedCount) {
            EventBus.getDefault().post(ExploreToggleProgressBarEvent(source, false))
            binding.root.visibility = View.VISIBLE
            TransitionManager.beginDelayedTransition(binding.root, null)
            binding.explorePredicateLayout.visibility = View.VISIBLE

            titleView.visibility = View.VISIBLE
        }
        // Works on the card views' contentDescription rather than the query flags, so cards added
        // by later fetches are laid out too.
        if (expectedCount == loadedCount) {
            // Pair neighbouring numeric cards into half-width rows, the rest get full width
            val lastIndex = binding.explorePredicateLayout.childCount - 1
            var nextIndex = 0
            // Example with N,T,N,N: index 0 is numeric and index 1 is not, so both get full width
            // and the loop jumps to 2. Indices 2 and 3 are both numeric, so they share a
            // half-width row.
            for (index in 0..lastIndex) {
                if (index == nextIndex) {
                    if (index + 1 < binding.explorePredicateLayout.childCount) {
                        if (binding.explorePredicateLayout.getChildAt(index).contentDescription.equals("NUMERIC_QUERY") && binding.explorePredicateLayout.getChildAt(
                                index + 1
                            ).contentDescription.equals("NUMERIC_QUERY")
                        ) {
                            binding.explorePredicateLayout.getChildAt(index).layoutParams =
                                halfItemLayoutParams
                            binding.explorePredicateLayout.getChildAt(index + 1).layoutParams =
                                halfItemLayoutParams
                            nextIndex = index + 2
                        } else if (!binding.explorePredicateLayout.getChildAt(index).contentDescription.equals("NUMERIC_QUERY") || binding.explorePredicateLayout.getChildAt(
                                index + 1
                            ).contentDescription.equals("NUMERIC_QUERY")
                        ) {
                            binding.explorePredicateLayout.getChildAt(index).layoutParams =
                                singleItemLayoutParams
                            nextIndex = index + 1
                        } else {
                            binding.explorePredicateLayout.getChildAt(index).layoutParams =
                                singleItemLayoutParams
                            binding.explorePredicateLayout.getChildAt(index + 1).layoutParams =
                                singleItemLayoutParams
                            nextIndex = index + 2
                        }
                    } else {
                        // A last card with no right neighbour always gets full width.
                        binding.explorePredicateLayout.getChildAt(index).layoutParams =
                            singleItemLayoutParams
                    }
                }
            }
        }
        // Re-applied after each load so that newly created cards match the current selection mode.
        setSelectionMode(selectionMode)
    }

    /**
     * Schedules a ScheduledEventTask on the main looper 400 ms after a card is moved, using a new
     * Handler for each move.
     */
    override fun onCardMoved(
        offsets: IntArray,
        rect: Rect,
        container: ViewGroup,
        relation: UserContextRelationVO
    ) {
        val coordinates = offsets[0]
        val delta = (containerWidth - rect.width()) / 2
        Handler(Looper.getMainLooper()).postDelayed(
            ScheduledEventTask(container, this, rect, relation),
            400
        )
    }

    /**
     * Asks the ask service for more queries based on the first group and the given answer. It
     * resets the batch counters first, so onHeightChanged starts counting the new cards from zero.
     */
    fun fetchMore(
        answer: Any,
        source: String,

        width: Int,
        parent: ViewGroup,
        fetchFlag: Boolean
    ) {
        showMorePanel.tag = loadingTag
        loadedCount = 0
        expectedCount = 0
        // Swaps the show-more text for a progress bar with a transition while the request runs.
        TransitionManager.beginDelayedTransition(showMorePanel, null)
        binding.progressBarInGrid.visibility = View.VISIBLE
        binding.showMoreTextInGrid.visibility = View.GONE
        showMorePanel.visibility = View.VISIBLE

        val factory = Utility.createRetrofit().create(IAskService::class.java)
        val userId = Utility.getUserId(context)
        // Runs on the IO scheduler and resubscribes up to three times on error. The result is
        // delivered on the main thread to ExploreMoreSuccessHandler, and errors go to the shared
        // RxErrorHandler.
        factory.exploreMore(ExploreMoreRequest(userId, answer, initialGroup!!))
            .subscribeOn(Schedulers.io())
            .retry(3L)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ExploreMoreSuccessHandler(this, source, width, parent, fetchFlag),
                RxErrorHandler.INSTANCE,
                RxCompleteAction.INSTANCE,
                Functions.emptyConsumer()
            )
        // Runs right after the request is subscribed, before any result arrives, so it only
        // touches cards already present.
        setSelectionMode(selectionMode)
    }

    /**
     * Gathers each card's selected value in child order; the LinkedHashSet keeps that order and
     * collapses duplicates.
     */
    override fun getSelected(): Set<String> {
        val selection = LinkedHashSet<String>()
        binding.explorePredicateLayout.children.forEach {
            if (it is ExploreView) {
                selection.add(it.selected)
            }
        }
        return selection
    }

    /**
     * Forwards a trend event only to cards whose javascriptCallbackSource equals the event's
     * source; JSON errors from sendTrendEvent are passed on to the caller.
     */
    @Throws(JsonProcessingException::class)
    fun multiMeasureTrendCallback(event: MultiMeasureTrendEvent) {
        binding.explorePredicateLayout.children.filter { it is ExploreView && it.javascriptCallbackSource == event.source }
            .forEach {
                (it as ExploreView).sendTrendEvent(event)
            }
    }

    /**
     * Stores the flag and pushes it to every ExploreView currently in the grid; other child views
     * are ignored.
     */
    override fun setSelectionMode(canSelect: Boolean) {
        selectionMode = canSelect
        binding.explorePredicateLayout.children.forEach {
            if (it is ExploreView) {
                (it).setSelectionOption(canSelect)
            }
        }
    }

    fun setExploreOnAnswer(enabled: Boolean) {

    }
}
