/*
 * Renders one explore group as a flowing row of tappable pill labels, with an optional title, a
 * highlighted subtitle and a trailing see-more pill. The views inflated in init are filled by
 * bindGroup. Each pill tap goes through postExploreAnswerClick, which posts an
 * ExploreAnswerClickEvent on the default EventBus. The see-more pill passes this view and its bind
 * arguments to ExplorePillShowMoreClickListener. The first bound group is kept, and later bindings
 * merge their new queries into it, while the selection methods do nothing.
 */
package ai.cuddle.custom.explore

import ai.cuddle.AskApplication
import ai.cuddle.event.wrapper.ExploreAnswerClickEvent
import ai.cuddle.models.answer.Query
import ai.cuddle.models.answer.explore.GroupResponseVO
import ai.cuddle.models.answer.explore.GroupVO
import ai.cuddle.models.answer.explore.QueryVO
import ai.cuddle.redesigncomponents.UIInteractiveLoader
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import com.nex3z.flowlayout.FlowLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class ExplorePillView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : LinearLayout(context, null), IExploreCustomView {
    private lateinit var pillContainer: FlowLayout
    private lateinit var titleView: TextView
    private lateinit var showMorePanel: LinearLayout
    private lateinit var subTitleView: TextView
    /**
     * Wrapping the application context in the pill text style gives every pill TextView built from
     * it that style, whatever the host theme.
     */
    private val themedContext = ContextThemeWrapper(AskApplication.appContext, R.style.ExplorePillTextStyle)
    /**
     * Set by the first bindGroup call only. Later calls append queries to this group's list
     * instead of replacing it.
     */
    var firstGroup:GroupVO?=null
    /**
     * This one WRAP_CONTENT instance is shared by every pill and see-more view, so each sizes to
     * its own content.
     */
    private val pillLayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    var selectionFlag:Boolean?=null

    /**
     * The lateinit views are assigned right after inflating into this view, so they are ready
     * before any bindGroup call.
     */
    init{
        inflate(context, R.layout.explore_pill_view, this)
        pillContainer = findViewById(R.id.explorePillContainer)
        titleView = findViewById(R.id.titleText)
        showMorePanel = findViewById(R.id.showMorePanel)
        subTitleView  = findViewById(R.id.subTitleText)
    }

    companion object {
        fun postExploreAnswerClick( queryVO: Query?,
                                    source: String,
                                    relatedQueryVO: QueryVO,
                                    it: GroupVO, anchorView: View?){
            // groupType is asserted with !!, so tapping a pill whose group has no groupDetail or
            // no type throws a NullPointerException. anchorView is passed in but not read.
            EventBus.getDefault().post(ExploreAnswerClickEvent(pillsDomain = null, query = queryVO,
                source=source, userContextRelationVO = relatedQueryVO.relation,
                groupType = it.groupDetail?.type!!))
        }
    }
    override fun bindGroup(
        groupVO: GroupVO, index: Int, parentView: ViewGroup, source: String,
        isStep: Boolean, explorable: Any, responseVO: GroupResponseVO?, selectionFlag: Boolean, showFeedback: Boolean) {
        this.selectionFlag = selectionFlag
        if(isStep){
            titleView.setTextColor(ContextCompat.getColor(context, R.color.ink))
        }else{
            titleView.setTextColor(ContextCompat.getColor(context, R.color.ink))
        }
        var duplicates:ArrayList<QueryVO>
        // Only queries with a non-null insightID are merged. A query is appended unless firstGroup
        // already holds one with the same insightID, compared ignoring case. For example, existing
        // IDs "A" and "b" plus incoming "B" and "c" add only "c". firstGroup's queries must be an
        // ArrayList, or the cast throws.
        if(firstGroup !=null){
            groupVO.queries?.forEach   {queryVO->
                if (queryVO.query != null && queryVO.query?.insightID != null) {
                    duplicates = firstGroup?.queries as ArrayList<QueryVO>
                    if(duplicates.filter { item->item.query?.insightID?.equals(queryVO.query?.insightID, true) == true}.count()==0){
                        (firstGroup?.queries as ArrayList<QueryVO>).add(queryVO)
                    }
                }
            }
        }else{
            firstGroup = groupVO
        }
        // An empty or missing name hides the title with GONE, so it takes no space.
        if(!groupVO.groupDetail?.name.isNullOrEmpty()){
            titleView.text=groupVO.groupDetail?.name
            titleView.visibility=View.VISIBLE
        }else{
            titleView.visibility=View.GONE
        }
        if(!groupVO.groupDetail?.sectionSubtitle.isNullOrEmpty()){
            // The subtitle is rendered with Utility.highlightAnswerSpans, using 14sp converted to
            // pixels and the text_03 colour.
            subTitleView.text = Utility.highlightAnswerSpans(
                groupVO.groupDetail?.sectionSubtitle,
                Utility.spToPx(14f,context),
                R.color.text_03
            )
            subTitleView.visibility=View.VISIBLE
        }else{
            subTitleView.visibility=View.GONE
        }
        // Add individual queries to the pill container
        groupVO.queries?.forEach { queryVO ->
            val query= queryVO.query
            // One pill is added per query of the group being bound. pillContainer is never
            // cleared, so binding again adds to the pills already shown.
            val pillTextView = TextView(themedContext, null, 0).apply {
                background = ContextCompat.getDrawable(this@ExplorePillView.context, R.drawable.explore_pill_background);
                text = query?.label
                gravity=Gravity.START or Gravity.CENTER_VERTICAL
                layoutParams = pillLayoutParams
                // Set click listener
                setOnClickListener { view -> postExploreAnswerClick(query, source, queryVO, groupVO, view) }
            }

            // Add pill to the container
            pillContainer.addView(pillTextView)
        }
        // Both config flags are asserted with !!, so a group with no config throws here. When both
        // are true, the see-more control is appended as the last pill inside the flow, and
        // showMorePanel stays hidden either way.
        if (groupVO.groupDetail?.config?.moreApplicable!! && groupVO.groupDetail?.config?.moreAvailable!!) {
            showMorePanel.visibility = GONE
            val container = LinearLayout(context).apply {
                orientation=VERTICAL
                background = ContextCompat.getDrawable(context, R.drawable.explore_pill_show_more_background)
                layoutParams = pillLayoutParams
            }
            val pillTextView = TextView(themedContext, null, 0).apply {
                text = this@ExplorePillView.context.getString(R.string.EXPLORE_SEE_MORE_CTA)
                gravity=Gravity.START or Gravity.CENTER_VERTICAL
                layoutParams = pillLayoutParams
            }
            container.addView(pillTextView)
            val iconSize = Utility.dpToPxFromSystem(20) // Convert 20dp to px
            val layoutParams = LinearLayout.LayoutParams(iconSize, iconSize)
            // The loader is a 20dp square tinted Lottie animation that starts GONE.
            val lottieProgressBar = UIInteractiveLoader(context).apply {
                setAnimation(R.raw.cuddle_loader_color)
                applyLottieTint()
                this.layoutParams = layoutParams
                visibility = View.GONE
            }
            container.addView(lottieProgressBar)
            // The listener gets the container, the loader, the label, this view and every
            // bindGroup argument except groupVO and selectionFlag.
            container.setOnClickListener(ExplorePillShowMoreClickListener(container, lottieProgressBar, pillTextView, this, explorable, source, index, parentView, isStep, responseVO, showFeedback))
            pillContainer.addView(container)
        } else {
            showMorePanel.visibility = GONE
        }
    }
    // Pills have no selectable state; always returns an empty set.
    override fun getSelected():Set<String>{
        return emptySet()
    }
    override fun setSelectionMode(enabled: Boolean) {
        // No-op for pill view
    }

}
