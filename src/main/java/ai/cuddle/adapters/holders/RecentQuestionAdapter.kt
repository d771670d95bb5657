/*
 * Shows a list of question strings, one row per string inflated from recent_question_items, and
 * gives each question's text a ColumnClickListener built from this adapter and that row's
 * position.
 */
package ai.cuddle.adapters.holders

import ai.cuddle.adapters.ColumnClickListener
import ai.cuddle.custom.VoiceDialog
import ai.cuddle.salespulse.R
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class RecentQuestionAdapter(
    var context: Context,
    var callbacks: VoiceDialog.IVoiceDialogCallbacks?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null list counts as zero rows in getItemCount, so nothing binds until it is set; once set,
     * bind indexes it directly.
     */
    var questions: MutableList<String>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.recent_question_items, parent, false)
        return RecentQuestionHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates RecentQuestionHolder.
        val recentQuestionHolder = holder as RecentQuestionHolder
        recentQuestionHolder.questionText.text = questions!![position]
        recentQuestionHolder.questionText.setOnClickListener(ColumnClickListener(this, position))
    }

    override fun getItemCount(): Int {
        return questions?.size ?: 0
    }
}
