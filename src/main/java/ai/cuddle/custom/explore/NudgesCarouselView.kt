/*
 * A vertical LinearLayout that shows one explore group as a titled, horizontally scrolling
 * carousel of query cards, with a panel that fetches more cards when tapped. bindGroup stores the
 * group and its context, merges new queries into groupVOForRequest, fills the title and subtitle,
 * appends card wrappers to answerWrappers and hands that list to NudgesCarouselAdapter. Tapping
 * the panel calls loadMore, which shows the progress animation and sends the request on an IO
 * thread; the result arrives on the main thread in NudgesLoadMoreResultConsumer. bindGroup appends
 * to answerWrappers and queries rather than replacing them, so repeated binds accumulate entries.
 */
package ai.cuddle.custom.explore

import ai.cuddle.AskCompleteAction
import ai.cuddle.AskErrorConsumer
import ai.cuddle.adapters.NudgesCarouselAdapter
import ai.cuddle.models.ExploreMoreRequest
import ai.cuddle.models.answer.explore.GroupResponseVO
import ai.cuddle.models.answer.explore.GroupVO
import ai.cuddle.models.answer.explore.QueryVO
import ai.cuddle.models.answer.explore.QueryVOWrapperForNudgesCarousel
import ai.cuddle.salespulse.R
import ai.cuddle.service.IAskService
import ai.cuddle.utils.Utility

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.transitionseverywhere.TransitionManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

class NudgesCarouselView constructor(context: Context, attrs: AttributeSet?,
                                     defStyle: Int, defStyleRes: Int) : LinearLayout(context, null), IExploreCustomView {

    var explorable: Any? = null
    var groupVO: GroupVO? = null
    /**
     * Group sent with load-more requests: set from the first bound group, then its queries list is
     * extended in place with queries whose insightID it does not yet hold.
     */
    var groupVOForRequest: GroupVO? = null
    private var adapter: NudgesCarouselAdapter? = null
    var parentView: ViewGroup? = null
    private var responseVO: GroupResponseVO? = null
    private var showFeedback: Boolean? = null
    private var forceRefresh: Boolean? = null
    /**
     * Tag values for showMorePanel; bindGroup resets the tag to idealTag on each bind.
     */
    private val idealTag = "IDEAL"
    private val loadingTag = "LOADING"
    /**
     * Backing list for the adapter; a wrapper holding a null query and true marks the trailing
     * "more" slot.
     */
    var answerWrappers = mutableListOf<QueryVOWrapperForNudgesCarousel>()
    private val queries = mutableListOf<QueryVO>()

    private lateinit var titleView : TextView
    private lateinit var subtitleView : TextView
    private lateinit var recyclerView : RecyclerView
    private lateinit var showMorePanel : LinearLayout
    lateinit var showMoreText : TextView
    lateinit var progressBar : LottieAnimationView

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.explore_nudge_carousel, this)
        titleView = findViewById(R.id.titleText)
        recyclerView = findViewById(R.id.exploreRecyclerView)
        showMorePanel = findViewById(R.id.showMorePanel)

        // Cards scroll horizontally, left to right.
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val params: LinearLayout.LayoutParams = recyclerView.layoutParams as LinearLayout.LayoutParams
        // Clears the left and right margins while keeping the top and bottom margins from the
        // layout.
        params.setMargins(Utility.dpToPxFromSystem(0), params.topMargin, Utility.dpToPxFromSystem(0), params.bottomMargin)
        recyclerView.layoutParams = params

        showMoreText = findViewById(R.id.showMoreText)
        progressBar = findViewById(R.id.progressBar)
        subtitleView = findViewById(R.id.subTitleText)
    }

    fun loadMore(explorable: Any, groupVO: GroupVO, source: String, index: Int, parentView: ViewGroup,
                 forceRefresh: Boolean) {
        // Animates the panel swap from the "show more" text to the progress animation.
        TransitionManager.beginDelayedTransition(showMorePanel, null)
        progressBar.visibility = View.VISIBLE
        showMoreText.visibility = View.GONE
        val service = Utility.createRetrofit().create(IAskService::class.java)
        val userID = Utility.getUserId(context)
        service.exploreMore(ExploreMoreRequest(userID, explorable, groupVO))
                .subscribeOn(Schedulers.io())
                .retry(3L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NudgesLoadMoreResultConsumer(this, source, index, parentView, forceRefresh),
                        AskErrorConsumer.IGNORE_NUDGES_CAROUSEL_ERROR,
                        AskCompleteAction.nudgesCarouselComplete,
                        Functions.emptyConsumer())
    }

    override fun bindGroup(groupVO: GroupVO, startShowIdx: Int, parentView: ViewGroup, source: String,
                      prefetch: Boolean, explorable: Any, responseVO: GroupResponseVO?,
                      showFeedback: Boolean, forceRefresh: Boolean) {
        this.groupVO = groupVO
        this.parentView = parentView
        this.explorable = explorable
        this.responseVO = responseVO
        this.showFeedback = showFeedback
        this.forceRefresh = forceRefresh
        // Update groupVOForRequest with the new queries, if new
        if ( groupVOForRequest != null ) {
            groupVO.queries?.let {
                for ( queryVO in it ) {
                    // Queries without an insightID are never merged.
                    if ( queryVO.query?.insightID != null ) {
                        // Casts the stored list to ArrayList so it can be appended; insightIDs
                        // match case-insensitively, so "ab12" and "AB12" count as the same query
                        // and the second is not added.
                        val vo = (groupVOForRequest?.queries as ArrayList<QueryVO>).filter {
                            it.query?.insightID?.equals(queryVO.query?.insightID, ignoreCase = true) == true
                        }
                        if ( vo.isEmpty() )
                            (groupVOForRequest?.queries as ArrayList<QueryVO>).add(queryVO)
                    }
                }
            }
        } else {
            // First bind keeps a reference to the same object, so later merges also change this
            // group's queries list.
            groupVOForRequest = groupVO
        }

        titleView.setTextColor(ContextCompat.getColor(context, R.color.ink))
        val title = groupVO.groupDetail?.name
        if ( title.isNullOrEmpty() ) {
            titleView.visibility = GONE
        } else {
            titleView.text = title
            titleView.visibility = VISIBLE
        }
        // The subtitle is shown with highlighted spans sized at 14sp, and hidden when null or
        // empty.
        if ( !groupVO.groupDetail?.sectionSubtitle.isNullOrEmpty() ) {
            subtitleView.text = Utility.highlightAnswerSpans(groupVO.groupDetail?.sectionSubtitle,
                    Utility.spToPx(14f, context), R.color.text_03)
            subtitleView.visibility = VISIBLE
        } else {
            subtitleView.visibility = GONE
        }
        groupVO.queries?.let {
            for ( queryVO in it ) {
                answerWrappers.add(QueryVOWrapperForNudgesCarousel(queryVO, false))
            }
        }
        // Needs config, moreApplicable and moreAvailable to be non-null; the !! throws
        // NullPointerException otherwise.
        if ( groupVO.groupDetail?.config?.moreApplicable!! ) {
            if ( groupVO.groupDetail?.config?.moreAvailable!! )
                answerWrappers.add(QueryVOWrapperForNudgesCarousel(null, true))
        }
        // Cards are only handed to the adapter when answers are not prefetched; the adapter is
        // built once, and later binds swap in the list and refresh it.
        if ( !groupVO.groupDetail?.config?.shouldPrefetchAnswer!! ) {
            queries.addAll(groupVO.queries!!)
            if ( adapter == null ) {
                adapter = NudgesCarouselAdapter(context, answerWrappers,
                        source, startShowIdx, this, groupVO.groupDetail!!.type!!)
                recyclerView.adapter = adapter
            } else {
                adapter?.answerList = answerWrappers
                adapter?.notifyDataSetChanged()
            }

            adapter?.notifyDataSetChanged()
        }

        showMorePanel.tag = idealTag
        showMorePanel.setOnClickListener {
            // Reads groupVOForRequest when tapped, so the request includes queries merged by any
            // later bind; prefetch is passed as the forceRefresh argument.
            loadMore(explorable, groupVOForRequest!!, source, startShowIdx, parentView, prefetch)
        }
    }

    /**
     * Selection is not supported; this does nothing.
     */
    override fun setSelectionMode(isSelectionMode: Boolean) {
    }

    /**
     * Always returns an empty set, as no cards can be selected.
     */
    override fun getSelected(): Set<String> {
        return emptySet()
    }
}
