/*
 * Lists explore queries by label with the date hidden. Row taps go through UndoSnackbarListener,
 * and onQueryClicked posts an ExploreAnswerClickEvent with the query, its relation, the adapter's
 * source and group type, and no pill.
 */
package ai.cuddle.adapters

import ai.cuddle.UndoSnackbarListener
import ai.cuddle.adapters.holders.ExploreRichListViewHolder
import ai.cuddle.event.wrapper.ExploreAnswerClickEvent
import ai.cuddle.models.answer.explore.QueryVO
import ai.cuddle.salespulse.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus

class ExploreRichListAdapter(
    private val context: Context,
    private var answerList: List<QueryVO>,
    private val source: String,
    private val groupType: String
) : RecyclerView.Adapter<ExploreRichListViewHolder>() {

    companion object {
        fun onQueryClicked(vo: QueryVO, adapter: ExploreRichListAdapter, view: View) {
            EventBus.getDefault().post(ExploreAnswerClickEvent(null, vo.query, adapter.source, vo.relation, adapter.groupType))
        }
    }

    /**
     * Only swaps the list reference; the caller must then notify the adapter, or the RecyclerView
     * keeps the old rows and count.
     */
    fun updateList(list: List<QueryVO>) {
        answerList = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExploreRichListViewHolder =
        ExploreRichListViewHolder(
            LayoutInflater.from(context).inflate(R.layout.explore_rich_list_item, parent, false)
        )

    override fun onBindViewHolder(holder: ExploreRichListViewHolder, position: Int) {
        val vo = answerList[position]
        // A query without a label leaves the text empty.
        holder.textView.text = vo.query?.label
        holder.dateView.visibility = View.GONE
        holder.itemView.setOnClickListener(UndoSnackbarListener(vo, this))
    }

    override fun getItemCount(): Int = answerList.size
}
