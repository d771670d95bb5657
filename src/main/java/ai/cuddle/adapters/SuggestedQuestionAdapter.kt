/*
 * Lists suggested question strings and hands a tapped question to the voice dialog callbacks. A
 * null question list yields zero rows, so binding only happens when the list exists. Clicks read
 * the question again at the row's bound position and send it through onVoiceMessage.
 */
package ai.cuddle.adapters

import ai.cuddle.MultiClickListener
import ai.cuddle.custom.VoiceDialog
import ai.cuddle.salespulse.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SuggestedQuestionAdapter(
    private val context: Context,
    private val questions: List<String>?,
    private var callbacks: VoiceDialog.IVoiceDialogCallbacks?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        // A null list counts as empty, which keeps the non-null assertions in onBindViewHolder
        // from being reached.
        return questions?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val suggestedQuestionViewHolder = holder as SuggestedQuestionViewHolder
        suggestedQuestionViewHolder.questionText.text = questions!![position]

        suggestedQuestionViewHolder.questionText.setOnClickListener(object : MultiClickListener(){
            override fun onSingleClick(v: View?) {
                // callbacks must be set before a tap, and the text is looked up again by the
                // position captured at bind time.
                callbacks!!.onVoiceMessage(questions!![position])
            }

        })

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SuggestedQuestionViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.suggested_question_items,
                parent,
                false
            )
        )
    }

}
