/*
 * A dropdown view for a group of queries that shows one ExploreView card at a time, with the
 * current query's label as its title. bindGroup stores the group, parent and width, builds one
 * pill and one relation entry per query when prefetching is configured, and adds the first card.
 * Card callbacks drive the rest: onRemoved records the position and moves on through selectQuery,
 * and the view removes itself and its next sibling once all but one query are visited. bindGroup
 * must run before selectQuery or onRemoved, because source and singleItemLayoutParams are lateinit
 * and are first set there.
 */
package ai.cuddle.custom.explore

import ai.cuddle.AskApplication
import ai.cuddle.adapters.ViewClickDispatcher
import ai.cuddle.event.wrapper.MultiMeasureTrendEvent
import ai.cuddle.models.PillsDomain
import ai.cuddle.models.answer.explore.GroupResponseVO
import ai.cuddle.models.answer.explore.GroupVO
import ai.cuddle.models.answer.explore.UserContextRelationVO
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import com.fasterxml.jackson.core.JsonProcessingException
import kotlin.math.abs

/**
 * Passes itself to each card's configure call, so the card callbacks below (onRemoved,
 * onHeightChanged, onCardMoved) land here.
 */
class ExploreDropDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    var listener: Any,
    flags: Int = 0,
) : LinearLayout(context, null),
    IExploreCustomView,
    ExploreView.IExploreViewCallback {
    /**
     * Full width supplied by bindGroup; card widths and the centring scroll in onCardMoved are
     * derived from it.
     */
    var containerWidth: Int = 0

    lateinit var singleItemLayoutParams: LayoutParams
    var parentView: ViewGroup? = null

    /**
     * Index into both group.queries and filteredPills for the card currently shown; it may equal
     * the query count after the last card, meaning nothing is shown.
     */
    var selectedPosition: Int = 0

    /**
     * Keyed by query insightID; a card can be configured only when its pill's insightID has a
     * non-null entry here, otherwise the !! throws.
     */
    var relationsByInsightId: Map<String?, UserContextRelationVO?>? = null
    var filteredPills: List<PillsDomain>? = null
    lateinit var source: String
    var group: GroupVO? = null
    val smallSpacing = Utility.dpToPxFromSystem(8)
    val largeSpacing = Utility.dpToPxFromSystem(24)

    /**
     * Kept only to compare its size with the carousel's child count in onHeightChanged.
     */
    private val pills = mutableListOf<PillsDomain>()

    // Positions whose cards have been removed; once all but one query are visited,
    // the dropdown removes itself from its parent.
    private val visitedPositions = mutableSetOf<Int>()

    /**
     * Remembered so each newly created card can be put in the same mode.
     */
    private var selectionMode = false

    lateinit var titleText: TextView
    lateinit var showMorePanel: LinearLayout
    lateinit var carouselContainer: LinearLayout
    lateinit var horizontalScrollView: HorizontalScrollView
    lateinit var subTitleText: TextView

    init {
        context.resources.getStringArray(R.array.explore_card_colors)
        orientation = VERTICAL
        // Inflates with this view as root, so the layout's children attach directly and the
        // findViewById calls below can resolve them.
        inflate(context, R.layout.explore_drop_down_view, this)
        titleText = findViewById(R.id.titleText)
        showMorePanel = findViewById(R.id.showMorePanel)
        carouselContainer = findViewById(R.id.carousalContaner)
        horizontalScrollView = findViewById(R.id.horizontalScrollView)
        subTitleText = findViewById(R.id.subTitleText)
        showMorePanel.visibility = GONE
    }

    override fun bindGroup(
        groupVO: GroupVO,
        containerWidth: Int,
        parent: ViewGroup,
        source: String,
        showMore: Boolean,
        event: Any,
        rootGroupChartResponse: GroupResponseVO?,
        showComparison: Boolean,
        learnable: Boolean,
    ) {
        this.source = source
        group = groupVO
        parentView = parent
        this.containerWidth = containerWidth

        val cardParams =
            LayoutParams(
                containerWidth - (largeSpacing * 4),
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        cardParams.leftMargin = largeSpacing / 2
        cardParams.rightMargin = cardParams.leftMargin

        val cardParamsStart =
            LayoutParams(
                containerWidth - (largeSpacing * 4),
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        cardParamsStart.leftMargin = largeSpacing
        cardParamsStart.rightMargin = cardParamsStart.leftMargin / 2

        val cardParamsEnd =
            LayoutParams(
                containerWidth - (largeSpacing * 4),
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        cardParamsEnd.leftMargin = largeSpacing / 2
        cardParamsEnd.rightMargin = largeSpacing * 2

        val carouselContainerItemParams =
            LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
        carouselContainerItemParams.leftMargin = largeSpacing / 2
        carouselContainerItemParams.rightMargin = largeSpacing
        carouselContainerItemParams.gravity = Gravity.CENTER

        // Every card uses these params: width is containerWidth less four small spacings, with two
        // small spacings on the left and one on the right.
        singleItemLayoutParams =
            LayoutParams(
                containerWidth - (smallSpacing * 4),
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        singleItemLayoutParams.leftMargin = smallSpacing * 2
        singleItemLayoutParams.rightMargin = smallSpacing

        titleText.setTextColor(ContextCompat.getColor(context, R.color.ink))
        // The title shows the first query's label, and a down chevron only when there is more than
        // one query to switch between.
        if (group?.queries?.isNotEmpty() == true) {
            titleText.text = group?.queries?.get(0)?.query?.label
            titleText.visibility = VISIBLE
            if ((group?.queries?.size ?: 0) > 1) {
                titleText.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(AskApplication.appContext, R.drawable.ic_chevron_down),
                    null,
                )
            } else {
                titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        } else {
            titleText.visibility = GONE
        }

        // The subtitle is hidden when empty; otherwise it is passed through highlightAnswerSpans
        // at the view's own text size.
        if (group?.groupDetail?.sectionSubtitle.isNullOrEmpty()) {
            subTitleText.visibility = GONE
        } else {
            subTitleText.text =
                Utility.highlightAnswerSpans(
                    group?.groupDetail?.sectionSubtitle,
                    subTitleText.textSize.toInt(),
                    R.color.text_03,
                )
            subTitleText.visibility = VISIBLE
        }

        // Tapping the title is wired only when there are several queries.
        if ((group?.queries?.size ?: 0) > 1) {
            titleText.setOnClickListener(ViewClickDispatcher(this))
        }

        // Requires groupDetail.config and its shouldPrefetchAnswer flag to be non-null; a null
        // here throws a NullPointerException.
        if (group?.groupDetail?.config?.shouldPrefetchAnswer!!) {
            val queryPills = groupVO.queries!!
                .map {
                    // One pill per query, in query order, so pill index i matches query index i.
                    PillsDomain("", "", 0).apply {
                        query = it.query
                    }
                }.toMutableList()

            relationsByInsightId =
                groupVO.queries!!.associate {
                    it.query?.insightID to it.relation
                }

            // Each card is configured from filteredPills, which is built by passing every query
            // pill through Utility.deepCopy.
            this.filteredPills = queryPills.map { Utility.deepCopy(it) as PillsDomain }.toList()
            if (filteredPills?.size != 0) {
                pills.addAll(queryPills)
            }
            if (groupVO.groupDetail?.config?.moreApplicable!!) {
                showMorePanel.visibility = VISIBLE
            } else {
                showMorePanel.visibility = GONE
            }
            showMorePanel.visibility = GONE

            val v = ExploreView(context)
            // Only the first query's card is created here; later ones are built on demand by
            // selectQuery.
            if (filteredPills?.isEmpty() != true) {
                v.configure(
                    filteredPills?.get(0)!!,
                    carouselContainer,
                    source,
                    true,
                    relationsByInsightId?.get(filteredPills?.get(0)?.query?.insightID)!!,
                    false,
                    this,
                    group?.queries?.get(0)?.answerSubTitle,
                    false,
                    false,
                    containerWidth,
                    group?.groupDetail?.config?.learnable ?: true,
                    group?.groupDetail?.type ?: "",
                )
                v.layoutParams = singleItemLayoutParams

                carouselContainer.addView(v)
            }
        }
        showMorePanel.visibility = GONE
        val boldTypeface = ResourcesCompat.getFont(context, R.font.font_ibmplex_semibold)
        // The typeface is set after the text appearance so that the style cannot replace the
        // semibold font.
        titleText.setTextAppearance(context, R.style.ExploreGroupTitleTextStyle)
        titleText.typeface = boldTypeface
        // Applies the stored selection mode to the card just added.
        setSelectionMode(selectionMode)
    }

    /**
     * Example with 3 queries: first removal marks {0} and shows query 1; second marks {0,1}, shows
     * query 2, and since 2 equals 3 - 1 the dropdown leaves its parent.
     */
    override fun onRemoved() {
        // Mark the current position as visited.
        visitedPositions.add(selectedPosition)

        // Advance to the next query unless the end has been reached.
        if (selectedPosition != (group?.queries?.size ?: -1)) {
            selectQuery(selectedPosition + 1)
        }

        if (visitedPositions.size == (group?.queries?.size ?: 0) - 1) {
            // Remove the dropdown and the view that follows it from the parent.
            val index = parentView?.indexOfChild(this@ExploreDropDownView)
            parentView?.removeView(this@ExploreDropDownView)
            // After this view is removed, the view that followed it shifts into the same index, so
            // removeViewAt drops that follower.
            if (index != null && index < (parentView?.childCount ?: 0)) {
                parentView?.removeViewAt(index)
            }
        }
    }

    /**
     * With no card left the dropdown removes itself; when the child count differs from the pill
     * count, every child is reset to the single-card params.
     */
    override fun onHeightChanged(height: Int) {
        val childCount = carouselContainer.childCount
        if (childCount == 0) {
            parentView?.removeView(this@ExploreDropDownView)
        } else if (childCount != pills.size) {
            for (child in carouselContainer.children) {
                child.layoutParams = singleItemLayoutParams
            }
        }
    }

    override fun onCardMoved(
        x: IntArray,
        height: Rect,
        parent: ViewGroup,
        payload: UserContextRelationVO,
    ) {
        // Scrolls so the moved card is centred. Example: containerWidth 1000 and a rect 800 wide
        // give scrollDistance 100; x[0] = 300 scrolls by 200, and x[0] = -50 scrolls by -150.
        val scrollDistance = (containerWidth - height.width()) / 2
        val scrollPoint = x[0] - scrollDistance
        if (x[0] > 0) {
            horizontalScrollView.smoothScrollBy(scrollPoint, 0)
        } else {
            horizontalScrollView.smoothScrollBy(-(scrollDistance + abs(x[0])), 0)
        }
        // After a 400 ms delay, a ScheduledEventTask runs on the main looper with the parent, this
        // view, the rect and the payload.
        Handler(Looper.getMainLooper()).postDelayed(
            ScheduledEventTask(parent, this@ExploreDropDownView, height, payload),
            400,
        )
    }

    fun selectQuery(index: Int) {
        // Stored first, so a later onRemoved marks this index as visited even when no card is
        // built for it.
        selectedPosition = index

        // An index equal to the query count means the last query is finished; the title and cards
        // are then left unchanged.
        if (index != (group?.queries?.size ?: -1)) {
            val v = ExploreView(context)
            titleText.text = group?.queries?.get(index)?.query?.label
            // Replaces whatever card is showing, so the carousel holds at most the one card built
            // here.
            carouselContainer.removeAllViews()
            v.configure(
                filteredPills?.get(index)!!,
                carouselContainer,
                source,
                true,
                relationsByInsightId?.get(filteredPills?.get(index)?.query?.insightID)!!,
                false,
                this,
                group?.queries?.get(index)?.answerSubTitle,
                false,
                false,
                containerWidth,
                group?.groupDetail?.config?.learnable ?: true,
                group?.groupDetail?.type ?: "",
            )

            v.layoutParams = singleItemLayoutParams
            carouselContainer.addView(v)
        }
        // Carries the stored selection mode over to the new card.
        setSelectionMode(selectionMode)
    }

    @Throws(JsonProcessingException::class)
    fun multiMeasureTrendCallback(event: MultiMeasureTrendEvent) {
        // Forwards the trend event to every ExploreView in the carousel; the Throws annotation
        // declares JsonProcessingException for Java callers.
        val childIterator = carouselContainer.children.filter { it is ExploreView }
        for (child in childIterator) {
            (child as ExploreView).sendTrendEvent(event)
        }
    }

    override fun onRendered() {}

    /**
     * Collects the selected value of each shown card; equal values collapse into one entry in the
     * set.
     */
    override fun getSelected(): Set<String> {
        val tempSet = mutableSetOf<String>()
        carouselContainer.children.forEach {
            if (it is ExploreView) {
                tempSet.add(it.selected)
            }
        }
        return tempSet
    }

    /**
     * Stores the mode and applies it to the cards present now; cards added later get it from the
     * setSelectionMode calls at the end of bindGroup and selectQuery.
     */
    override fun setSelectionMode(value: Boolean) {
        selectionMode = value
        carouselContainer.children.forEach {
            if (it is ExploreView) {
                it.setSelectionOption(value)
            }
        }
    }
}
