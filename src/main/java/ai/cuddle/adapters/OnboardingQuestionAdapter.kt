/*
 * Shows onboarding questions as a list of groups, where each row holds its group name and a nested
 * list of that group's questions. Binding an outer row builds a fresh OnboardingQsAdapter from the
 * row's question list. Each question row then gets an AnswerCardClickListener built from both
 * adapters and its position. ItemOffsetDecoration gives every item zero offsets.
 */
package ai.cuddle.adapters

import ai.cuddle.custom.VoiceDialog
import ai.cuddle.databinding.OnboardingQuestionHorizontalListItemBinding
import ai.cuddle.databinding.OnboardingQuestionsListItemBinding
import ai.cuddle.models.onboarding.questions.OnBoardingQuestion
import ai.cuddle.models.onboarding.questions.OnboardingQuestions

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class OnboardingQuestionAdapter(context: Context, private val questions: List<OnboardingQuestions>, val callbacks: VoiceDialog.IVoiceDialogCallbacks?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return questions.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = OnboardingQuestionsListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OnboardingQuestionHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mHolder = holder as OnboardingQuestionHolder
        val questionObject = questions[position]
        // A null name leaves the groupName text as it is.
        if(questionObject.name != null){
            mHolder.binding.groupName.text = questionObject.name
        }
        if(questionObject.onBoardingQuestions != null){
            // Each bind swaps in a new nested adapter for this row; a null list keeps whatever
            // adapter the view already had.
            mHolder.binding.questionList.adapter = OnboardingQsAdapter(questionObject.onBoardingQuestions)
        }
    }
    inner class OnboardingQuestionHolder(val binding: OnboardingQuestionsListItemBinding) : RecyclerView.ViewHolder(binding.root)

    inner class OnboardingQsAdapter(val onboardingQuestionList: List<OnBoardingQuestion>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		    val binding = OnboardingQuestionHorizontalListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
		    return OnboardingQuestionItemHolder(binding)
	    }

	    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		    val mHolder = holder as OnboardingQuestionItemHolder
		    mHolder.binding.text.text = onboardingQuestionList[position].question
		    // The listener receives the outer adapter, this nested adapter and the position, so it
		    // can find the tapped question within its group.
		    mHolder.binding.root.setOnClickListener(AnswerCardClickListener(this@OnboardingQuestionAdapter, this, position))
	    }

	    override fun getItemCount(): Int {
		    return onboardingQuestionList.size
	    }
	    inner class OnboardingQuestionItemHolder(val binding: OnboardingQuestionHorizontalListItemBinding) : RecyclerView.ViewHolder(binding.root)
    }
    inner class ItemOffsetDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // The position is read, but both branches set the same zero offsets, so the first item
            // is spaced like every other.
            val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            if(position == 0){
                outRect.set(0, 0, 0, 0)
            }
            outRect.set(0, 0, 0, 0)
        }
    }
}
