package ai.cuddle.onboarding.strategy

import ai.cuddle.onboarding.OnboardingRenderParameters
import android.content.Context
import android.view.View

/** Builds the view of one kind of onboarding hint from its render parameters. */
abstract class AbstractOnboardingRenderingStrategy(renderParams: OnboardingRenderParameters) {
    abstract fun createView(context: Context): View
}
