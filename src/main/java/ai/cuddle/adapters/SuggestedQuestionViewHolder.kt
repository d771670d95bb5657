/*
 * Holds the question TextView for each suggested question row.
 */
package ai.cuddle.adapters

import ai.cuddle.salespulse.R
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class SuggestedQuestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val questionText: TextView = itemView.findViewById(R.id.suggestedQuestionText)

}
