/*
 * Turns onboarding render parameters into a view by choosing a rendering strategy from the
 * parameters' runtime subclass and handing it a context. Tooltip, feedback tooltip, dialog and
 * rectangle parameters each get their own strategy; any other subclass, or the base class itself,
 * gets the full-screen strategy. Each call to createView builds a fresh strategy, so nothing is
 * shared between views.
 */
package ai.cuddle.onboarding

import ai.cuddle.onboarding.renderparams.FeedbackToolTipRenderParams
import ai.cuddle.onboarding.renderparams.OnboardingDialogRenderParameters
import ai.cuddle.onboarding.renderparams.RectangleOnboardingRenderParams
import ai.cuddle.onboarding.renderparams.ToolTipRenderParams
import ai.cuddle.onboarding.strategy.AbstractOnboardingRenderingStrategy
import ai.cuddle.onboarding.strategy.FeedbackToolTipRenderingStrategy
import ai.cuddle.onboarding.strategy.OnboardingDialogRenderingStrategy
import ai.cuddle.onboarding.strategy.OnboardingFullScreenRenderingStrategy
import ai.cuddle.onboarding.strategy.OnboardingRectangleRenderingStrategy
import ai.cuddle.onboarding.strategy.ToolTipRenderingStrategy
import android.content.Context
import android.view.View

/** Picks the rendering strategy that fits the render parameters and builds the onboarding view. */
class OnBoardingWidgetUtil(private val renderParams: OnboardingRenderParameters, private val context: Context) {

    fun createView(): View {
        // The four listed parameter classes each extend the base class directly, so at most one
        // branch matches. onboardingType is never consulted: the class alone decides.
        val strategy: AbstractOnboardingRenderingStrategy = when (renderParams) {
            is ToolTipRenderParams -> ToolTipRenderingStrategy(renderParams)
            is FeedbackToolTipRenderParams -> FeedbackToolTipRenderingStrategy(renderParams)
            is OnboardingDialogRenderParameters -> OnboardingDialogRenderingStrategy(renderParams)
            is RectangleOnboardingRenderParams -> OnboardingRectangleRenderingStrategy(renderParams)
            else -> OnboardingFullScreenRenderingStrategy(renderParams)
        }
        // a tooltip may carry its own themed context
        val themed = (renderParams as? ToolTipRenderParams)?.themedContext ?: context
        // When the params are not a ToolTipRenderParams, or their themedContext is null, the
        // constructor's context is used; RectangleOnboardingRenderParams.context is not passed
        // here.
        return strategy.createView(themed)
    }
}
