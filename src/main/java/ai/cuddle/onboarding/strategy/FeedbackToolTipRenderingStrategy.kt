/*
 * Builds a feedback tooltip with thumbs-up and thumbs-down rows, each wired to the click listener
 * given in the render parameters, and returns it to the caller without attaching it.
 */
package ai.cuddle.onboarding.strategy

import ai.cuddle.onboarding.renderparams.FeedbackToolTipRenderParams
import ai.cuddle.salespulse.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

class FeedbackToolTipRenderingStrategy(
    private val renderParams: FeedbackToolTipRenderParams
) : AbstractOnboardingRenderingStrategy(renderParams) {

    override fun createView(context: Context): View {
        // The parent is null, so the root XML's layout params only take effect once a caller adds
        // the view to a container.
        val view =
            LayoutInflater.from(context).inflate(R.layout.explore_feedback_tooltip, null, false)
        val thumbsUp: LinearLayout = view.findViewById(R.id.positiveFeedback)
        val thumbsDown: LinearLayout = view.findViewById(R.id.negativeFeedback)

        thumbsUp.setOnClickListener(renderParams.positiveClickListener)
        thumbsDown.setOnClickListener(renderParams.negativeClickListener)

        return view
    }
}
