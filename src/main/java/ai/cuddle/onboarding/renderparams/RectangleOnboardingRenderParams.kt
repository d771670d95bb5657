/*
 * Rectangle card parameters with button image, corner radius and background resource ids, plus a
 * context separate from the one OnBoardingWidgetUtil passes to the strategy.
 */
package ai.cuddle.onboarding.renderparams

import ai.cuddle.onboarding.OnboardingRenderParameters
import android.content.Context

class RectangleOnboardingRenderParams : OnboardingRenderParameters() {
    var context: Context? = null
    var buttonImageRes: Int? = null
    var cornerRadiusRes: Int? = null
    var backgroundRes: Int? = null
}
