/*
 * Shows a full-screen dialog introducing biometrics that the user cannot cancel. It wires three
 * buttons to BiometricIntroClickListener with codes 0, 1 and 2. The host activity must implement
 * OnIntroduceToBiometricListener, so listener is set throughout attachment and cleared on detach.
 */
package ai.cuddle.dialog

import ai.cuddle.databinding.IntroducingBiometricDialogFragmentBinding
import ai.cuddle.salespulse.R

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

class IntroducingBiometricDialogFragment: DialogFragment() {

    companion object {
    }

    private lateinit var binding: IntroducingBiometricDialogFragmentBinding
    var listener: OnIntroduceToBiometricListener? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.MultiTrackboardDialogAnimaton
        isCancelable = false
        // One listener class serves all three buttons; the integer tells enable (0), don't ask
        // again (1) and close (2) apart.
        binding.enableBiometric.setOnClickListener(BiometricIntroClickListener(this,0))
        binding.dontAskMeAgain.setOnClickListener(BiometricIntroClickListener(this,1))
        binding.closeDialog.setOnClickListener(BiometricIntroClickListener(this,2))
    }
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Failing in onAttach makes a host without the interface crash as soon as the dialog is
        // attached, not later on a click.
        if(context !is OnIntroduceToBiometricListener) {
            throw RuntimeException(context.toString() + " must implement OnIntroduceToBiometricListener")
        }
        listener = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = IntroducingBiometricDialogFragmentBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Callbacks the host activity receives as the user's answer to the biometric introduction.
     */
    interface OnIntroduceToBiometricListener {

        fun onDontAskAgain()
        fun onDismissed(value:Boolean)
        fun onBiometricEnabled(showDontAskCTA:Boolean, showSkipCTA:Boolean)
    }
}
