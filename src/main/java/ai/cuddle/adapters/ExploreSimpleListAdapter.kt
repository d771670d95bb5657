/*
 * Lists explore queries as plain label rows. Row taps go through UndoSnackbarListener, while
 * onQueryClicked posts an ExploreAnswerClickEvent with the query, its relation, and the adapter's
 * source and group type.
 */
package ai.cuddle.adapters

import ai.cuddle.UndoSnackbarListener
import ai.cuddle.adapters.holders.ExploreSimpleListViewHolder
import ai.cuddle.event.wrapper.ExploreAnswerClickEvent
import ai.cuddle.models.answer.explore.QueryVO
import ai.cuddle.salespulse.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus

class ExploreSimpleListAdapter(
    private val context: Context,
    var answerList: List<QueryVO>?,
    private val source: String,
    private val groupType: String
) : RecyclerView.Adapter<ExploreSimpleListViewHolder>() {

    companion object {
        fun onQueryClicked(vo: QueryVO, adapter: ExploreSimpleListAdapter, view: View) {
            EventBus.getDefault().post(ExploreAnswerClickEvent(null, vo.query, adapter.source, vo.relation, adapter.groupType))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExploreSimpleListViewHolder =
        ExploreSimpleListViewHolder(
            LayoutInflater.from(context).inflate(R.layout.explore_simple_list_item, parent, false)
        )

    override fun onBindViewHolder(holder: ExploreSimpleListViewHolder, position: Int) {
        // Precondition: answerList must not become null while rows are bound. getItemCount returns
        // 0 for null, so an adapter that is notified after that change binds nothing.
        val vo = answerList!![position]
        holder.textView.text = vo.query?.label
        holder.itemView.setOnClickListener(UndoSnackbarListener(vo, this))
    }

    override fun getItemCount(): Int = answerList?.size ?: 0
}
