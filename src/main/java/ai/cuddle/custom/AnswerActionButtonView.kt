package ai.cuddle.custom

import ai.cuddle.salespulse.R
import ai.cuddle.databinding.AnswerActionButtonsBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat

/**
 * Custom view containing answer page action button.
 */
class AnswerActionButtonView(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {

    lateinit var binding: AnswerActionButtonsBinding

    internal var buttonText = ""
    internal var buttonImage = 0
    internal var beta = false

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AskActionButton)
        buttonImage = typedArray.getResourceId(
            0,
            ai.cuddle.salespulse.R.drawable.follow_more_info_blue
        )
        buttonText = typedArray.getString(1) ?: ""
        beta = typedArray.getBoolean(2, false)
        typedArray.recycle()
        setupView(context)
    }

    private fun setupView(context: Context) {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val view = inflater.inflate(
            ai.cuddle.salespulse.R.layout.answer_action_buttons,
            this,
            false
        )
        binding = AnswerActionButtonsBinding.bind(view)
        addView(view)
        binding.askActionButtonImage.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                buttonImage
            )
        )
        binding.askActionButtonText.text = buttonText
        binding.betaText.visibility = if (beta) View.VISIBLE else View.GONE
    }

    /**
     *  Sets the background for the button using the provided drawable resource ID.
     *
     *  @param buttonresource The resource ID of the drawable to be used as the background for the button.
     */
    fun setButtonBackground(buttonresource: Int) {
        binding.askActionButtonImage.setBackgroundResource(buttonresource)
    }

    /**
     * Set the action button's text
     * @param buttonText: My Visualizations
     */
    fun setButtonText(buttonText: String) {
        binding.askActionButtonText.text = buttonText
    }
}
