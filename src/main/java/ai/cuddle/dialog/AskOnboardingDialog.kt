/*
 * Shows a full-screen dialog fragment with a transparent window background and a custom window
 * animation, and passes its got-it button clicks to a DialogCloseClickListener built with this
 * fragment.
 */
package ai.cuddle.dialog

import ai.cuddle.databinding.AskOnboardingDialogFragmentBinding
import ai.cuddle.salespulse.R

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.DialogFragment

@StabilityInferred(parameters = 0)
class AskOnboardingDialog : DialogFragment() {
    /**
     * Assigned in onCreateView, so reading it before that throws.
     */
    lateinit var binding: AskOnboardingDialogFragmentBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root is not attached here because the fragment manager attaches the returned view
        // itself.
        binding = AskOnboardingDialogFragmentBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The safe calls skip styling when the fragment has no dialog.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.window?.attributes?.windowAnimations = R.style.MultiTrackboardDialogAnimaton
        binding.gotItBtn.setOnClickListener(DialogCloseClickListener(this))
    }
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // onStart runs after the dialog exists, so its window can be sized to fill the screen.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT)
    }

}
