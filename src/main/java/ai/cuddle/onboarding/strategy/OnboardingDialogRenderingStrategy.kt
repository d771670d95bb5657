/*
 * Builds an onboarding dialog and shows it at once, filling the title, message and Lottie
 * animation from the render parameters and hiding any piece that has no value. Clicks on the close
 * button and the confirmation panel both go through DialogClickListener, each with its own
 * reference code. The method returns the title TextView, not the dialog, so showing the dialog is
 * a side effect of createView.
 */
package ai.cuddle.onboarding.strategy

import ai.cuddle.onboarding.renderparams.OnboardingDialogRenderParameters
import ai.cuddle.salespulse.R
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import listeners.DialogClickListener

class OnboardingDialogRenderingStrategy(
    private val renderParams: OnboardingDialogRenderParameters
) : AbstractOnboardingRenderingStrategy(renderParams) {

    override fun createView(context: Context): View {

        val dialog = Dialog(context).apply {
            setContentView(R.layout.onboarding_dialog_layout)
        }
        val heading = dialog.findViewById<TextView>(R.id.titleMessage)
        val closeButton = dialog.findViewById<ImageView>(R.id.closeButton)
        val animation = dialog.findViewById<LottieAnimationView>(R.id.lottieView)
        val messageText = dialog.findViewById<TextView>(R.id.messageText)
        val confirmationButton = dialog.findViewById<TextView>(R.id.confirmationButton)
        val confirmationPanel = dialog.findViewById<LinearLayout>(R.id.confirmationPannel)

        heading.apply {
            // A null title sets INVISIBLE, which keeps its space in the layout, while a null
            // message or animation below uses GONE and collapses that space.
            renderParams.title?.let { text = it } ?: run { visibility = View.INVISIBLE }
        }

        messageText.apply {
            renderParams.message?.let { text = it } ?: run { visibility = View.GONE }
        }

        animation.apply {
            // Playback starts only when an animation resource is given.
            renderParams.animationRes?.let {
                setAnimation(it)
                run { playAnimation() }
            } ?: run { visibility = View.GONE }
        }

        confirmationPanel.visibility = View.GONE

        // The listener gets the dialog plus code 0 for the close button, and the confirmation
        // panel gets code 1.
        closeButton.setOnClickListener(DialogClickListener(dialog, CLOSE_BUTTON_REF))
        confirmationPanel.setOnClickListener(
            DialogClickListener(
                dialog,
                OK_BUTTON_REF
            )
        )
        dialog.show()

        return heading
    }

    companion object {
        private const val CLOSE_BUTTON_REF = 0
        private const val OK_BUTTON_REF = 1
    }

}
