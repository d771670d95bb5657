/*
 * Shows a non-cancelable dialog about fingerprint login whose title, message and button labels
 * depend on two stored preferences: whether biometrics is already enabled and whether an
 * environment was saved for biometric login. The host context must implement the listener
 * interface, or attaching throws. Button taps go to EnableFingerPrintClickListener with 0 for the
 * positive button and 1 for the negative one. The biometricEnabled flag is carried across
 * recreation through the saved instance state.
 */
package ai.cuddle.dialog

import ai.cuddle.databinding.CuddleDialogLayoutBinding
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

class EnableFingerPrintDialog(var biometricEnabled: Boolean = false) : DialogFragment() {

    var listener: IntroducingBiometricDialogFragment.OnIntroduceToBiometricListener? = null
    lateinit var binding: CuddleDialogLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a fresh creation the bundle is null, so the constructor value stays; after recreation
        // the value saved in onSaveInstanceState wins.
        savedInstanceState?.let { biometricEnabled = it.getBoolean("biometricEnabled", biometricEnabled) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("biometricEnabled", biometricEnabled)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host that does not implement the interface makes attach throw, so listener is set
        // whenever the dialog is attached.
        if (context is IntroducingBiometricDialogFragment.OnIntroduceToBiometricListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnIntroduceToBiometricListener")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        dialog?.window?.setBackgroundDrawableResource(R.drawable.cuddle_dialog_bg)
        binding = CuddleDialogLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.titleText.text = getString(R.string.ENABLE_FINGERPRINT)
        binding.messageText.visibility = View.VISIBLE
        // Blocks back-press and outside-tap dismissal, so the dialog closes only through the click
        // listeners.
        isCancelable = false
        // A saved environment gives YES/NO labels; none gives the login-again call to action with
        // a cancel button.
        val savedEnv = Utility.getStringPreference(context, "SAVED_ENVIRONMENT_FOR_BIOMETRIC", null)
        if (savedEnv != null) {
            binding.positiveButton.setButtonLabel(context?.getString(R.string.YES)?.uppercase() ?: "")
            binding.negativeButton.setButtonLabel(context?.getString(R.string.NO)?.uppercase() ?: "")
        } else {
            binding.positiveButton.setButtonLabel(
                    context?.getString(R.string.ENABLE_BIOMETRIC_CTA_LOGIN_AGAIN)?.uppercase()
                            ?: "")
            binding.negativeButton.setButtonLabel(context?.getString(R.string.ALERT_BTN_CANCEL) ?: "")
        }

        // This runs after the labels above and overwrites the title and positive label, then hides
        // the negative button so only OK remains.
        if (Utility.getBooleanPreference(context, "IS_BIOMETRIC_ENABLED", false)) {
            binding.titleText.text = getString(R.string.FINGERPRINT_ENABLED)
            binding.messageText.text = getString(R.string.BIOMETRIC_ENABLED_TO_DISABLED_MESSAGE)
            binding.positiveButton.setButtonLabel(context?.getString(R.string.ALERT_BTN_OK)?.uppercase() ?: "")
            binding.negativeButton.visibility = View.GONE
        } else {
            if (Utility.getStringPreference(context, "SAVED_ENVIRONMENT_FOR_BIOMETRIC", null) != null) {
                binding.messageText.text = getString(R.string.BIO_AUTH_AS_PASSWORD_ALTERNATE_MESSAGE)
            } else {
                binding.messageText.text = getString(R.string.LOGOUT_CONFIRM_MSG)
            }
        }

        // Both buttons share one listener class, and the index 0 or 1 tells it which button was
        // tapped.
        binding.positiveButton.setOnClickListener(EnableFingerPrintClickListener(this, 0))
        binding.negativeButton.setOnClickListener(EnableFingerPrintClickListener(this, 1))
    }
}
