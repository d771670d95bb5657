/*
 * Caches the question TextView of a recent-question row so binding sets its text and click
 * listener without a new lookup.
 */
package ai.cuddle.adapters.holders

import ai.cuddle.salespulse.R
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class RecentQuestionHolder(view: View) : RecyclerView.ViewHolder(view) {

    var questionText: TextView = itemView.findViewById(R.id.questionText)

}
