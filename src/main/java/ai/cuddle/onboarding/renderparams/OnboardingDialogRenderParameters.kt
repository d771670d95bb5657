/*
 * Dialog onboarding parameters that add a message and an optional animation resource id.
 */
package ai.cuddle.onboarding.renderparams

import ai.cuddle.onboarding.OnboardingRenderParameters

class OnboardingDialogRenderParameters : OnboardingRenderParameters() {
    var message: String? = null
    var animationRes: Int? = null
}
