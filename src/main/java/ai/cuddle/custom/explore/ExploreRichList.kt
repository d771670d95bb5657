/*
 * A vertical LinearLayout that inflates a group layout with a title, a RecyclerView of queries and
 * a show-more panel. bindGroup is the entry point: it records the bound group, merges its queries
 * into the first group seen, fills the list when answers are not prefetched, and shows or hides
 * the show-more panel from the group config. The panel's click is handed to ExploreClickHandler,
 * which receives this view and the bind arguments. answerList and the adapter live across binds,
 * so each later bind extends the list already shown.
 */
package ai.cuddle.custom.explore

import ai.cuddle.AskApplication
import ai.cuddle.adapters.ExploreRichListAdapter
import ai.cuddle.custom.CustomRecyclerViewDivider
import ai.cuddle.models.answer.explore.GroupResponseVO
import ai.cuddle.models.answer.explore.GroupVO
import ai.cuddle.models.answer.explore.QueryVO
import ai.cuddle.salespulse.R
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

class ExploreRichList(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : LinearLayout(context, null), IExploreCustomView {

    private lateinit var titleView: TextView
    private lateinit var recyclerView: RecyclerView
    lateinit var showMorePanel: LinearLayout
    lateinit var showMoreText: TextView
    lateinit var progressBar: LottieAnimationView
    /**
     * Marker put on showMorePanel.tag at every bind; loadingTag is the other value exposed for
     * that tag.
     */
    private val idealTag = "IDEAL"
    val loadingTag = "LOADING"
    /**
     * Backing list handed to the adapter; binds only append to it and nothing here clears it, so
     * rows from earlier binds stay.
     */
    private val answerList = mutableListOf<QueryVO>()
    private var adapter: ExploreRichListAdapter? = null
    var currentGroup:GroupVO?=null
    var firstGroup:GroupVO? = null
    var selectionFlag:Boolean?=null
    init {
        orientation = VERTICAL  // Stack title and list vertically

        // Inflate the layout
        inflate(context, R.layout.explore_group_view, this)

        titleView = findViewById(R.id.titleText)
        recyclerView = findViewById(R.id.exploreRecyclerView)
        showMorePanel=findViewById(R.id.showMorePanel)
        // Initialize RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.background= ContextCompat.getDrawable(context, R.drawable.explore_card_background)
        // LayoutParams resolves to LinearLayout.LayoutParams here; only the left and right margins
        // become 16dp, while the top and bottom margins are kept.
        val layoutParams = recyclerView.layoutParams as LayoutParams
        val marginSize = Utility.dpToPxFromSystem(16) // Convert 16dp to pixels
        layoutParams.setMargins(marginSize, layoutParams.topMargin, marginSize, layoutParams.bottomMargin)

        // Reassigning the params makes the list request a new layout with the changed margins.
        recyclerView.layoutParams = layoutParams // Set adjusted layout parameters
        // Set custom divider item decoration
        val dividerDrawable = ContextCompat.getDrawable(AskApplication.appContext, R.drawable.explore_list_divider)
        recyclerView.addItemDecoration(CustomRecyclerViewDivider(dividerDrawable!!))
        showMoreText=findViewById(R.id.showMoreText)
        progressBar=findViewById(R.id.progressBar)
    }
    override fun bindGroup(
        groupVO: GroupVO, index: Int, parentView: ViewGroup, source: String,
        isStep: Boolean, explorable: Any, responseVO: GroupResponseVO?, selectionFlag: Boolean, showFeedback: Boolean) {
        this.currentGroup=groupVO
        this.selectionFlag=selectionFlag
        // The first bind stores its group as firstGroup; each later bind appends its queries to
        // firstGroup's list, so binding 3 queries then 2 leaves firstGroup holding 5.
        if(this.firstGroup!=null && currentGroup!=null){
            currentGroup?.queries?.forEach { queryVO->
                (firstGroup?.queries as ArrayList<QueryVO>).add(queryVO)
            }
        }else{
            this.firstGroup=groupVO
        }
        if(isStep){
            titleView.setTextColor(ContextCompat.getColor(context,R.color.ink))
        }else{
            titleView.setTextColor(ContextCompat.getColor(context,R.color.ink))
        }
        titleView.text=currentGroup?.groupDetail?.name
        // Rows are added only when shouldPrefetchAnswer is false; config and the flag must be
        // non-null for the !! to pass.
        if(!currentGroup?.groupDetail?.config?.shouldPrefetchAnswer!!){
            answerList.addAll(currentGroup?.queries!!)
            // Initialize or update adapter
            if (adapter == null) {
                // The adapter is built once, with the first bound group's type, and later binds
                // pass the same grown list to updateList.
                adapter = ExploreRichListAdapter(context, answerList, source, groupVO.groupDetail?.type!!)
                recyclerView.adapter = adapter
            } else {
                adapter?.updateList(answerList)
            }
            // A full refresh follows either path, since rows were appended without per-item
            // notifications.
            adapter?.notifyDataSetChanged()
        }
        // The panel is visible only when moreApplicable and moreAvailable are both true; every
        // other combination hides it.
        if (groupVO.groupDetail?.config?.moreApplicable!!) {
            if (groupVO.groupDetail?.config?.moreAvailable!!) {
                showMorePanel.visibility = View.VISIBLE
            } else {
                showMorePanel.visibility = View.GONE
            }
        } else {
            showMorePanel.visibility = View.GONE
        }
        // Each bind resets the tag and replaces the click listener, so the handler always carries
        // the latest index, source, parent, step flag and response.
        showMorePanel.tag=idealTag
        showMorePanel.setOnClickListener(ExploreClickHandler(this,explorable, source, index, parentView, isStep,responseVO, showFeedback))
    }

    // No selection to expose; always returns an empty set.
    override fun getSelected():Set<String>{
        return emptySet()
    }

    override fun setSelectionMode(enabled: Boolean) {
        // No-op
    }
}
