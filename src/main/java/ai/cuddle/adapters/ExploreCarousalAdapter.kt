/*
 * Shows explore pills as cards with a title and a chart built by WidgetUtil, or a no-data panel
 * when the pill's preferred visualization type is missing or unsupported. Card taps go to
 * UndoSnackbarListener. onPillClicked posts an ExploreAnswerClickEvent on the default EventBus
 * carrying the pill with the adapter's source and group type, and leaves query and relation null.
 */
package ai.cuddle.adapters

import ai.cuddle.UndoSnackbarListener
import ai.cuddle.adapters.holders.ExploreCarousalViewHolder
import ai.cuddle.event.wrapper.ExploreAnswerClickEvent
import ai.cuddle.models.PillsDomain
import ai.cuddle.salespulse.R
import ai.cuddle.utils.WidgetUtil
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus

class ExploreCarousalAdapter(
    private val context: Context,
    private val answerList: List<PillsDomain>,
    private val source: String,
    private val groupType: String
) : RecyclerView.Adapter<ExploreCarousalViewHolder>() {

    companion object {
        fun onPillClicked(pill: PillsDomain, adapter: ExploreCarousalAdapter, view: View) {
            EventBus.getDefault().post(ExploreAnswerClickEvent(pill, null, adapter.source, null, adapter.groupType))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExploreCarousalViewHolder =
        ExploreCarousalViewHolder(
            LayoutInflater.from(context).inflate(R.layout.explore_card_layout, parent, false)
        )

    override fun onBindViewHolder(holder: ExploreCarousalViewHolder, position: Int) {
        val pill = answerList[position]
        holder.titleView.text = pill.title
        // The shimmer placeholder is hidden on every bind, since the pill's data is already in
        // hand.
        holder.shimmerLayout.visibility = View.GONE
        // Cleared before adding, because a recycled card would otherwise keep the previous chart.
        holder.chartLayout.removeAllViews()
        val type = pill.response?.visualisation?.preferredType?.type
        if (type != null && WidgetUtil.isSupportedType(type)) {
            holder.noDataPanel.visibility = View.GONE
            // The non-null assertion holds because type was read through response, so response was
            // not null.
            holder.chartLayout.addView(WidgetUtil(type, pill.response!!, context).render())
        } else {
            holder.noDataPanel.visibility = View.VISIBLE
        }
        holder.itemView.setOnClickListener(UndoSnackbarListener(pill, this))
    }

    override fun getItemCount(): Int = answerList.size
}
