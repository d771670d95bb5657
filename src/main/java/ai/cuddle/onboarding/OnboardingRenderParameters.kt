/*
 * Shared title, subtitle, image and type for every onboarding parameter subclass.
 */
package ai.cuddle.onboarding

open class OnboardingRenderParameters {
    var onboardingType: OnboardingType? = null
    var title: String? = null
    var subtitle: String? = null
    var imageRes: Int? = null
}
