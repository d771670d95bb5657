/*
 * Two onboarding kinds; OnBoardingWidgetUtil chooses strategies by parameter class, not by this
 * value.
 */
package ai.cuddle.onboarding

enum class OnboardingType {
    POPUP_WINDOW,
    FEEDBACK_TOOLTIP
}
