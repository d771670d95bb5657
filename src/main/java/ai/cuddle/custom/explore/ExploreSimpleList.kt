/*
 * A vertical card that shows an explore group's queries as a divided list, with a title, an
 * optional subtitle and a show-more panel. The init block inflates the layout and sets up the
 * RecyclerView, so the views exist before any bindGroup call. Each bindGroup call records the
 * group and merges its queries into baseGroup by insight id. It then updates the header texts,
 * feeds the adapter and rewires the show-more panel to an ExploreClickHandler that holds this
 * view. baseGroup and answerList persist across calls, so repeated binds build on earlier ones.
 */
package ai.cuddle.custom.explore

import ai.cuddle.AskApplication
import ai.cuddle.adapters.ExploreSimpleListAdapter
import ai.cuddle.custom.CustomRecyclerViewDivider
import ai.cuddle.models.answer.explore.GroupResponseVO
import ai.cuddle.models.answer.explore.GroupVO
import ai.cuddle.models.answer.explore.QueryVO
import ai.cuddle.redesigncomponents.CuddleButtonLayout
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView

class ExploreSimpleList(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
    LinearLayout(context, null), IExploreCustomView {
    private lateinit var titleText: TextView
    private lateinit var recyclerView: RecyclerView
    lateinit var showMorePanel: LinearLayout
    lateinit var showMoreButton: CuddleButtonLayout
    lateinit var progressBar: LottieAnimationView
    private lateinit var subtitleText: TextView

    /**
     * Tag placed on showMorePanel at the end of every bind.
     */
    private val idealTag = "IDEAL"
    val loadingTag = "LOADING"

    private var adapter: ExploreSimpleListAdapter? = null
    private var currentGroup: GroupVO? = null
    var baseGroup: GroupVO? = null
    /**
     * Holds the enforceShowMore flag from the latest bind.
     */
    private var hasMore: Boolean? = null
    /**
     * Rows handed to the adapter after its first bind; every bind appends to this list and it is
     * never cleared here.
     */
    private val answerList = mutableListOf<QueryVO>()

    init {
        orientation = VERTICAL

        inflate(context, R.layout.explore_group_view, this)

        titleText = findViewById(R.id.titleText)
        recyclerView = findViewById(R.id.exploreRecyclerView)
        showMorePanel = findViewById(R.id.showMorePanel)

        recyclerView.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(
                context,
                androidx.recyclerview.widget.LinearLayoutManager.VERTICAL,
                false
            )
        recyclerView.background = ContextCompat.getDrawable(context, R.drawable.explore_card_background)
        // The cast assumes explore_group_view places the RecyclerView inside a LinearLayout; other
        // layout params would throw ClassCastException.
        val layoutParams = recyclerView.layoutParams as LinearLayout.LayoutParams
        // Sets horizontal margins of 16dp and keeps the vertical margins from the layout.
        layoutParams.setMargins(
            Utility.dpToPxFromSystem(16),
            layoutParams.topMargin,
            Utility.dpToPxFromSystem(16),
            layoutParams.bottomMargin
        )
        recyclerView.layoutParams = layoutParams
        val divider = ContextCompat.getDrawable(AskApplication.appContext, R.drawable.explore_list_divider)
        // getDrawable returning null would throw here.
        recyclerView.addItemDecoration(CustomRecyclerViewDivider(divider!!))

        showMoreButton = findViewById(R.id.showMoreText)
        progressBar = findViewById(R.id.progressBar)
        subtitleText = findViewById(R.id.subTitleText)
    }

    /**
     * Selection is not supported, so this does nothing and getSelected always returns an empty
     * set.
     */
    override fun setSelectionMode(enabled: Boolean) {
    }

    override fun getSelected(): Set<String> {
        return setOf()
    }

    override fun bindGroup(
        group: GroupVO,
        groupPosition: Int,
        parent: ViewGroup,
        source: String,
        isHistory: Boolean,
        additionalData: Any,
        groupViewResponse: GroupResponseVO?,
        enforceShowMore: Boolean,
        ifIdealViewExpandable: Boolean
    ) {
        currentGroup = group
        hasMore = enforceShowMore

        // On the first bind baseGroup becomes the same object as group. Later binds append each
        // query whose non-null insight id does not match, ignoring case, any query already in
        // baseGroup. For example, if base holds "A1" and the new group holds "a1" and "B2", only
        // B2 is added. The casts require baseGroup.queries to be an ArrayList.
        if (baseGroup != null && currentGroup != null) {
            // Append queries whose insight id is not yet part of the base group
            currentGroup!!.queries?.forEach { query ->
                if (query.query != null && query.query!!.insightID != null) {
                    val check = (baseGroup?.queries as ArrayList<QueryVO>).filter { baseQuery ->
                        baseQuery.query?.insightID?.equals(query.query?.insightID, ignoreCase = true) == true
                    }
                    if (check.isEmpty()) {
                        (baseGroup?.queries as ArrayList<QueryVO>).add(query)
                    }
                }
            }
        } else {
            baseGroup = group
        }

        if (isHistory) {
            titleText.setTextColor(ContextCompat.getColor(context, R.color.ink))
        } else {
            titleText.setTextColor(ContextCompat.getColor(context, R.color.ink))
        }

        // The subtitle is shown only when it is non-empty, highlighted at 14sp with text_03.
        if (currentGroup?.groupDetail?.sectionSubtitle?.isNotEmpty() == true) {
            subtitleText.text = Utility.highlightAnswerSpans(
                currentGroup?.groupDetail?.sectionSubtitle,
                Utility.spToPx(14f, context),
                R.color.text_03
            )
            subtitleText.visibility = View.VISIBLE
        } else {
            subtitleText.visibility = View.GONE
        }

        // The title is hidden when the group has no queries.
        if (currentGroup?.queries?.isNotEmpty() == true) {
            titleText.text = currentGroup?.groupDetail?.name
            titleText.visibility = View.VISIBLE
        } else {
            titleText.visibility = View.GONE
        }

        // shouldPrefetchAnswer must be non-null or this throws. The first bind builds the adapter
        // from currentGroup.queries, and later binds swap in the accumulated answerList. For
        // example, a bind with 3 queries followed by a bind with 2 leaves the adapter showing 5
        // rows.
        if (!currentGroup?.groupDetail?.config?.shouldPrefetchAnswer!!) {
            answerList.addAll(currentGroup?.queries!!)
            if (adapter == null) {
                adapter = ExploreSimpleListAdapter(
                    context,
                    currentGroup?.queries, source, group.groupDetail?.type!!
                )
                recyclerView.adapter = adapter!!
            } else {
                adapter!!.answerList = answerList
            }
            adapter?.notifyDataSetChanged()
        }

        // The panel is visible only when both moreApplicable and moreAvailable are true, and both
        // must be non-null.
        if (group.groupDetail?.config?.moreApplicable!!) {
            showMorePanel.visibility = if (group.groupDetail?.config?.moreAvailable!!) View.VISIBLE else View.GONE
        } else {
            showMorePanel.visibility = View.GONE
        }
        // The tag and listener are replaced on every bind, so the click handler holds the latest
        // position, parent and response.
        showMorePanel.tag = idealTag
        showMorePanel.setOnClickListener(
            ExploreClickHandler(
                this,
                additionalData,
                source,
                groupPosition,
                parent,
                isHistory,
                groupViewResponse,
                ifIdealViewExpandable
            )
        )
    }
}
