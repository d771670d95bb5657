/*
 * Shows the diagnostics onboarding layout as a full-screen dialog with a transparent window and a
 * custom animation; onCreateView sets the binding that onActivityCreated later reads, and onStart
 * sizes the window.
 */
package ai.cuddle.dialog

import ai.cuddle.databinding.DiagnosticsOnboardingDialogFragmentBinding
import ai.cuddle.salespulse.R

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

class DiagnosticsOnboardingDialog : DialogFragment() {
    /**
     * Set in onCreateView, which runs before onActivityCreated reads it; reading it earlier
     * throws.
     */
    lateinit var binding: DiagnosticsOnboardingDialogFragmentBinding


    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialog?.window?.attributes?.windowAnimations = R.style.MultiTrackboardDialogAnimaton

        binding.gotItBtn.setOnClickListener(DialogCloseClickListener(this))
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, once the dialog window exists, so the full-screen size applies to it.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the DialogFragment places the view itself.
        val view = inflater.inflate(R.layout.diagnostics_onboarding_dialog_fragment, container, false)

        // Create dialog fragment binding.
        binding = DiagnosticsOnboardingDialogFragmentBinding.bind(view)

        return view
    }
}
