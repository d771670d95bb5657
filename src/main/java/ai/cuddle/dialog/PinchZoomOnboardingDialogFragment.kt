/*
 * Shows a full-screen onboarding dialog with a transparent background that the user cannot cancel
 * by pressing back or tapping outside, leaving the button as the way out. The binding lives only
 * while the view exists. It is set in onCreateView, used with a non-null assertion in
 * onActivityCreated, and cleared in onDestroyView. onStart then stretches the window to match the
 * parent.
 */
package ai.cuddle.dialog

import ai.cuddle.databinding.PinchZoomOnboardingDialogFragmentBinding
import ai.cuddle.salespulse.R

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

public class PinchZoomOnboardingDialogFragment : DialogFragment() {


    /**
     * Nullable so the view can be released in onDestroyView; non-null only between onCreateView
     * and onDestroyView.
     */
    var binding: PinchZoomOnboardingDialogFragmentBinding? = null;


    companion object {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dialog?.window?.attributes?.windowAnimations = R.style.MultiTrackboardDialogAnimaton

        // Turns off back-press and outside-touch dismissal.
        setCancelable(false);

        // Throws if the view was never created, since the binding would still be null.
        binding!!.gotItBtn.setOnClickListener(DialogCloseClickListener(this))
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater, viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val view = layoutInflater.inflate(
            R.layout.pinch_zoom_onboarding_dialog_fragment, viewGroup, false
        )
        binding = PinchZoomOnboardingDialogFragmentBinding.bind(view)


        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive by the fragment.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }


}
