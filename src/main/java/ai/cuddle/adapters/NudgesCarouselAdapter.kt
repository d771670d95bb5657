/*
 * Binds a carousel of nudge cards, where each wrapper shows either a "show more" tile or a
 * diagnostic card. A diagnostic card gets notification text, a reformatted delivery date, an icon
 * chosen by label, an optional early-warning tag and margins that depend on its position. Tapping
 * a card calls the companion's onQueryClicked. That call fires analytics through
 * trackExploreAnswer and posts an ExploreAnswerClickEvent on the default EventBus, carrying the
 * adapter's clickSource and screenName. Only queries in the DIAGNOSTIC_DATA_RETRIEVAL category
 * fill the card; other rows show the card with nothing bound.
 */
package ai.cuddle.adapters

import ai.cuddle.UndoSnackbarListener
import ai.cuddle.adapters.holders.NudgesCarouselViewHolder
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.custom.explore.NudgesCarouselView
import ai.cuddle.event.wrapper.ExploreAnswerClickEvent
import ai.cuddle.models.answer.CATEGORY
import ai.cuddle.models.answer.DiagnosticQuery
import ai.cuddle.models.answer.explore.QueryVO
import ai.cuddle.models.answer.explore.QueryVOWrapperForNudgesCarousel
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import ai.cuddle.utils.dpToPx

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

/**
 * containerWidth is in pixels and sets every card's width. answerList is read by position at bind
 * time, so changes to it must be reported to the adapter.
 */
class NudgesCarouselAdapter(var context: Context, var answerList: MutableList<QueryVOWrapperForNudgesCarousel>, var clickSource: String, var containerWidth: Int, var carouselView: NudgesCarouselView, private var screenName: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var multipleItemLayoutParams: RelativeLayout.LayoutParams
    private lateinit var multipleFirstItemLayoutParams: RelativeLayout.LayoutParams
    private lateinit var multipleLastItemLayoutParams: RelativeLayout.LayoutParams
    /**
     * Input pattern for DiagnosticQuery.deliveredDate. It uses the default locale and time zone.
     */
    private val deliveredDateFormat = SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS")
    private val displayDateFormat = SimpleDateFormat("dd MMM yyyy")
    val smallSpacing = Utility.dpToPxFromSystem(8)
    /**
     * 24dp in pixels. Each card is four of these narrower than the container, and half of one
     * forms each inner margin.
     */
    private val itemSpacing = Utility.dpToPxFromSystem(24)

    override fun getItemCount() = answerList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mHolder = holder as NudgesCarouselViewHolder
        // New params objects are made on every bind, so holders never share an instance. Example:
        // a 1080px container at density 3 gives itemSpacing 72, a card width of 792 and 36px side
        // margins.
        multipleItemLayoutParams = RelativeLayout.LayoutParams(containerWidth - (itemSpacing * 4), ViewGroup.LayoutParams.WRAP_CONTENT)
        multipleItemLayoutParams.leftMargin = itemSpacing / 2
        multipleItemLayoutParams.rightMargin = multipleItemLayoutParams.leftMargin

	    multipleFirstItemLayoutParams = RelativeLayout.LayoutParams(containerWidth - (itemSpacing * 4), ViewGroup.LayoutParams.WRAP_CONTENT)
	    // The first card has a fixed 16dp outer left margin instead of the half-spacing gap.
	    multipleFirstItemLayoutParams.leftMargin = 16.dpToPx()
	    multipleFirstItemLayoutParams.rightMargin = itemSpacing / 2

        multipleLastItemLayoutParams = RelativeLayout.LayoutParams(containerWidth - (itemSpacing * 4), ViewGroup.LayoutParams.WRAP_CONTENT)
        multipleLastItemLayoutParams.leftMargin = itemSpacing / 2
        // The last card gets twice itemSpacing on its right (144px at density 3), leaving space
        // after the final card.
        multipleLastItemLayoutParams.rightMargin = itemSpacing * 2

        // A show-more wrapper hides the card entirely, and its tile's click handling goes to
        // UndoSnackbarListener.
        if (answerList[position].isShowMore) {
            mHolder.showMoreView.visibility = View.VISIBLE
            mHolder.cardLayout.visibility = View.GONE
            mHolder.showMoreView.setOnClickListener(UndoSnackbarListener(this, mHolder))
        }else {
            mHolder.showMoreView.visibility = View.GONE
            mHolder.cardLayout.visibility = View.VISIBLE

            val data = answerList[position].queryVO

            // A null queryVO or query leaves the card visible but with nothing bound.
            if (data?.query != null) {
                if (data.query?.category == CATEGORY.DIAGNOSTIC_DATA_RETRIEVAL) {
                    mHolder.contentText.text = (data.query as DiagnosticQuery).notificationText
                    // deliveredDate must be non-null and match deliveredDateFormat, or this line
                    // throws and the bind fails.
                    val dateObj = deliveredDateFormat.parse((data.query as DiagnosticQuery).deliveredDate!!)
                    mHolder.dateText.text = displayDateFormat.format(dateObj)

                    mHolder.itemView.setOnClickListener { view ->
                        onQueryClicked(data, this@NudgesCarouselAdapter, view)
                    }
                    // Labels are compared trimmed and ignoring case; the first matching branch
                    // picks the icon.
                    if (data.query?.label != null && data.query?.label?.trim()
                            .equals("Prominent Trend", true)
                    ) {
                        // The type is a substring match, so any type containing UPWARD_TREND gets
                        // the up icon; everything else, including null, gets the down icon.
                        if (data.query?.type != null && data.query?.type!!.contains("UPWARD_TREND")) {
                            mHolder.logoImage.setImageResource(R.drawable.ic_growth_up)
                        } else {
                            mHolder.logoImage.setImageResource(R.drawable.ic_growth_down)
                        }
                    } else if (data.query?.label != null && data.query?.label?.trim()
                            .equals("Significant Change", true)
                    ) {
                        if (data.query?.type != null && data.query?.type!!.contains("GROWTH_UP")) {
                            mHolder.logoImage.setImageResource(R.drawable.ic_growth_up_f)
                        } else {
                            mHolder.logoImage.setImageResource(R.drawable.ic_growth_down_f)
                        }
                    } else if (data.query?.label != null && data.query?.label?.trim()
                            .equals("Unexpected Event", true)
                    ) {
                        mHolder.logoImage.setImageResource(R.drawable.ic_unexpected_event)
                    } else {
                        mHolder.logoImage.setImageResource(R.drawable.ic_diagnostic_flag)
                    }

                    // The tag is shown only if some tag has type EARLY_WARNING, with that tag's
                    // label. Non-matching tags hide it until a match breaks the loop. Empty or
                    // null tags hide it too.
                    if (!(data.query as DiagnosticQuery).tags.isNullOrEmpty()) {
                        for (tagItem in (data.query as DiagnosticQuery).tags!!) {
                            if ((tagItem.type == "EARLY_WARNING")) {
                                val tag =
                                    (data.query as DiagnosticQuery).tags!!.find { it.type == "EARLY_WARNING" }
                                mHolder.tagText.text = tag?.label
                                mHolder.tagText.visibility = View.VISIBLE
                                break
                            } else {
                                mHolder.tagText.text = ""
                                mHolder.tagText.visibility = View.GONE
                            }
                        }
                    } else {
                        mHolder.tagText.text = ""
                        mHolder.tagText.visibility = View.GONE
                    }

                    mHolder.logoImage.visibility = View.GONE

                    mHolder.typeText?.text = data.query?.label

                    // Position 0 is checked first, so a one-item list uses the first-item params,
                    // not the last-item ones.
                    if (position == 0) {
                        mHolder.cardLayout.layoutParams = multipleFirstItemLayoutParams
                    } else if (position == answerList.size - 1) {
                        mHolder.cardLayout.layoutParams = multipleLastItemLayoutParams
                    } else {
                        mHolder.cardLayout.layoutParams = multipleItemLayoutParams
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated with no parent, so the card's real layout params come from onBindViewHolder.
        return NudgesCarouselViewHolder(LayoutInflater.from(context).inflate(R.layout.nudges_new_explore_item, null, false))
    }

    fun trackExploreAnswer(vo: QueryVO, adapter: NudgesCarouselAdapter) {
        // Reads clickSource from the adapter argument; a null label is sent as an empty string.
        AnalyticsHelper.trackEvent("Explore", AnalyticsHelper.pairsToJson(Pair("From", adapter.clickSource), Pair("Type", vo.query?.label ?: "")))
    }

    companion object{
        fun onQueryClicked(vo: QueryVO, adapter: NudgesCarouselAdapter, view: View) {
            // Dispatchers.Main queues the launched block, so the event below is posted without
            // waiting for tracking.
            CoroutineScope(Dispatchers.Main).launch {
                adapter.trackExploreAnswer(vo,adapter)
            }

            // The first event argument is always null here; relation and screenName come from the
            // clicked item and the adapter.
            EventBus.getDefault().post(ExploreAnswerClickEvent(null, vo.query, adapter.clickSource, vo.relation, adapter.screenName))
        }
    }
}
