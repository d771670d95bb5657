/*
 * Shows a full-screen onboarding dialog with a transparent background, an image that shakes
 * sideways, and a button wired to a DialogCloseClickListener. onCreateView inflates the layout and
 * stores the binding. onActivityCreated runs afterwards and uses that binding to start the
 * animation and set the click listener, so the binding must already be set by then. onStart
 * stretches the dialog window to fill the screen in both directions.
 */
package ai.cuddle.dialog

import ai.cuddle.databinding.FragmentNudgesManageUnfollowOnboardingDialogBinding
import ai.cuddle.salespulse.R

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation

import androidx.fragment.app.DialogFragment

public class NudgesManageUnfollowOnboardingDialog : DialogFragment() {

    /**
     * Set only in onCreateView; reading it before then throws, because it is lateinit.
     */
    lateinit var binding: FragmentNudgesManageUnfollowOnboardingDialogBinding

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.window?.attributes?.windowAnimations = R.style.MultiTrackboardDialogAnimaton

        // Horizontal shake hint on the onboarding image
        val mAnimation = TranslateAnimation(
            0f, 100f,
            0f, 0f
        )
        // The animation moves the image from 0 up to 100 px along x, and CycleInterpolator(3f)
        // turns that into a sine wave, so over 3000 ms it swings between -100 and +100 px three
        // times, about once per second, and then returns to rest.
        mAnimation.duration = 3000
        mAnimation.startOffset = 10
        mAnimation.interpolator = CycleInterpolator(3f)
        binding.imageView.startAnimation(mAnimation)

        // Passes this dialog to the listener so the button can act on it.
        binding.gotItBtn.setOnClickListener(DialogCloseClickListener(this))
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater, viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = layoutInflater.inflate(
            R.layout.fragment_nudges_manage_unfollow_onboarding_dialog, viewGroup, false)
        val binding: FragmentNudgesManageUnfollowOnboardingDialogBinding = FragmentNudgesManageUnfollowOnboardingDialogBinding.bind(view)

        binding.also(
            { this.binding = it })

        return (view!!)
    }

    override fun onStart() {
        super.onStart()
        // The window exists once the dialog is started, so the size is applied here rather than at
        // inflation.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

}
