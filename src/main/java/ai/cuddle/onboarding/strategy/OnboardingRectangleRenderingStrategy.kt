/*
 * Inflates the rectangular onboarding layout and fills its title, optional image, button image,
 * corner radius and background from the supplied render params. The close button is always hidden.
 */
package ai.cuddle.onboarding.strategy

import ai.cuddle.onboarding.renderparams.RectangleOnboardingRenderParams
import ai.cuddle.salespulse.R
import ai.cuddle.salespulse.databinding.CircularRectangleOnboardingBinding
import ai.cuddle.utils.Utility
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView

class OnboardingRectangleRenderingStrategy(
    private val renderParams: RectangleOnboardingRenderParams
) : AbstractOnboardingRenderingStrategy(renderParams) {

    override fun createView(context: Context): View {
        // A null parent means the XML root's layout params are not applied here, so the caller
        // must attach or size the returned view.
        val root =
            LayoutInflater.from(context).inflate(R.layout.circular_rectangle_onboarding, null, false)
        val binding = CircularRectangleOnboardingBinding.bind(root)
        renderParams.apply {
            // The title goes into a new TextView added to the title container.
            val textView = TextView(renderParams.context, null, 0)
            binding.title.addView(textView)
            textView.text = title
            binding.apply {
                // A null or zero resource counts as no image, and GONE removes the image from
                // layout.
                if (imageRes == null || imageRes == 0) {
                    onboardingImage.setVisibility(View.GONE)
                } else {
                    onboardingImage.visibility = View.VISIBLE
                    onboardingImage.setImageResource(imageRes!!)
                }
                closeButton.setVisibility(View.GONE)
                // The button image, corner radius and background use !!, so each must be non-null
                // or this throws.
                buttonImage.setImageResource(buttonImageRes!!)

                // The radius is set only when the root is a CardView.
                if (binding.root is CardView) {
                    binding.root.radius = Utility.dpToPxFromSystem(cornerRadiusRes!!).toFloat()
                }
                cardBackGround.setBackgroundResource(backgroundRes!!)

            }
        }
        return binding.root
    }
}
