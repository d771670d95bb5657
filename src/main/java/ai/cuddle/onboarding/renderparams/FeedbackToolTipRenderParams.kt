/*
 * Feedback tooltip parameters that add click listeners for the positive and negative answers;
 * either may be null.
 */
package ai.cuddle.onboarding.renderparams

import ai.cuddle.onboarding.OnboardingRenderParameters
import android.view.View

class FeedbackToolTipRenderParams : OnboardingRenderParameters() {
    var positiveClickListener: View.OnClickListener? = null
    var negativeClickListener: View.OnClickListener? = null
}
