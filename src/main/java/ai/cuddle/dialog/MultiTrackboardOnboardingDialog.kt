/*
 * Shows a full-screen onboarding overlay with a "got it" button that closes the dialog and a hand
 * image that swings sideways. onCreateView inflates the layout by hand, checks that three required
 * child views exist, and then builds the binding. onActivityCreated runs after the view exists. It
 * uses that binding to attach the close listener, set the window background and animation, and
 * start the hand motion. onStart then stretches the window to the full screen.
 */
package ai.cuddle.dialog

import ai.cuddle.databinding.MultitrackOnboardingDialogFragmentBinding
import ai.cuddle.salespulse.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings

class MultiTrackboardOnboardingDialog : DialogFragment() {
    lateinit var binding: MultitrackOnboardingDialogFragmentBinding
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A transparent window background lets only the layout's own drawing show.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.window?.attributes?.windowAnimations = R.style.MultiTrackboardDialogAnimaton
        // This must run after onCreateView, because the binding is assigned there.
        binding.gotItBtn.setOnClickListener(DialogCloseClickListener(this))
        // Construct one repeated left/right translation
        val anim: Animation = TranslateAnimation(
            0f, 100f, 0f, 0f
        )
        // CycleInterpolator(3f) maps progress t to sin(2π·3·t), which goes from -1 to 1. With a
        // 100 px end, the hand moves between -100 and +100 px three times, about 1000 ms per
        // swing, and ends at 0 after 3000 ms. It starts 10 ms late.
        anim.duration = 3000
        anim.startOffset = 10
        anim.interpolator = CycleInterpolator(3f)
        binding.handImg.startAnimation(anim)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v =
            inflater.inflate(R.layout.multitrack_onboarding_dialog_fragment, container, false)
        // Each lookup fails early with a NullPointerException that names the missing resource if
        // the layout lacks that child.
        val gotitButton = ViewBindings.findChildViewById<RelativeLayout>(v, R.id.gotItBtn)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    v.resources.getResourceName(R.id.gotItBtn)
                )
            )
        val hand = ViewBindings.findChildViewById<ImageView>(v, R.id.handImg)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    v.resources.getResourceName(R.id.handImg)
                )
            )
        val title = ViewBindings.findChildViewById<TextView>(v, R.id.textView5)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    v.resources.getResourceName(R.id.textView5)
                )
            )
        // The binding is built from the same inflated view that is returned, so the listener and
        // animation set later act on the views on screen.
        binding = MultitrackOnboardingDialogFragmentBinding.bind(v)
        return v
    }

    override fun onStart() {
        super.onStart()
        // The window size is set in onStart, once the dialog window exists, so the overlay fills
        // the whole screen instead of the default dialog size.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
