/*
 * Inflates the full-screen onboarding layout and fills its title, subtitle and logo from the
 * render parameters through view binding.
 */
package ai.cuddle.onboarding.strategy

import ai.cuddle.onboarding.OnboardingRenderParameters
import ai.cuddle.salespulse.R
import ai.cuddle.salespulse.databinding.OnboardingFullscreenBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.View

class OnboardingFullScreenRenderingStrategy(
    private val renderParams: OnboardingRenderParameters
): AbstractOnboardingRenderingStrategy(renderParams) {
    override fun createView(context: Context): View {
        val root =
            LayoutInflater.from(context).inflate(R.layout.onboarding_fullscreen, null, false)
        val binding = OnboardingFullscreenBinding.bind(root)
        binding.title.text = renderParams.title
        binding.subtitle.text = renderParams.subtitle
        // imageRes must be non-null here, because the !! operator throws NullPointerException on
        // null.
        binding.logo.setImageResource(renderParams.imageRes!!)
        return binding.root
    }
}
