/*
 * Shows a non-cancelable agreement dialog. Two tappable ranges in its message text open the
 * privacy policy and the terms in a web view dialog. When the view is created, it fills in the
 * title, message and button labels, stores the login response's access token in preferences and
 * wires the buttons. Agree or disagree dismisses the dialog and then hands the held loginResponse
 * to the listener. A caller can later call handleErrorState to stop the loading indicator and
 * either close the dialog or turn it into a retry prompt.
 */
package ai.cuddle.dialog

import ai.cuddle.AskApplication
import ai.cuddle.databinding.CuddleDialogLayoutBinding
import ai.cuddle.models.auth.LoginResponse
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import ai.cuddle.utils.showDialogSafely
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * Both constructor values are optional. With a null listener the buttons only dismiss, and a null
 * loginResponse is passed to the callbacks as it is.
 */
class PrivacyAndTermsDialog(var loginResponse: LoginResponse? = null, var listener: OnPrivacyTermsListener? = null) : DialogFragment() {

    /**
     * Callback pair that receives the same loginResponse given to the constructor, called after
     * the dialog has been dismissed.
     */
    interface OnPrivacyTermsListener {
        fun onAgree(loginResponse: LoginResponse?)
        fun onDisagree(loginResponse: LoginResponse?)
    }


    /**
     * Set only in onCreateView, so reading it earlier, for example through handleErrorState,
     * throws an uninitialized property exception.
     */
    lateinit var binding: CuddleDialogLayoutBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The background is applied to the dialog window before inflation; if no dialog exists
        // yet, the call is skipped.
        dialog?.window?.setBackgroundDrawableResource(R.drawable.cuddle_dialog_bg)

        binding = CuddleDialogLayoutBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.titleText.text = getString(R.string.PRIVACY_AND_TERMS)
        binding.messageText.visibility = View.VISIBLE
        // Back presses and outside taps cannot close the dialog, so the user must pick one of the
        // two buttons.
        isCancelable = false

        val clickablePrivacy: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                showWebViewDialog(
                    this@PrivacyAndTermsDialog,
                    getString(R.string.privacy_url),
                    getString(R.string.ACCOUNT_SCREEN_CTA_PRIVACY_POLICY)
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Keeps the link styling applied by the default draw state but removes its
                // underline.
                ds.isUnderlineText = false
            }
        }

        val clickableTerms: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                showWebViewDialog(
                    this@PrivacyAndTermsDialog,
                    getString(R.string.terms_url),
                    getString(R.string.ACCOUNT_SCREEN_CTA_TERM_OF_USE)
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }

        val termsText = getString(R.string.PRIVACY_TO_CONTINUE_TOAGREE)
        val spannable = SpannableString(termsText)
        // Fixed character ranges of the agreement text that open the privacy policy and the terms
        spannable.setSpan(clickablePrivacy, 33,47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(clickableTerms, 52,64, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Labels fall back to an empty string when the fragment has no context.
        binding.positiveButton.setButtonLabel(context?.getString(R.string.GENERAL_AGREE_CTA)?.uppercase() ?: "")
        binding.negativeButton.setButtonLabel(context?.getString(R.string.GENERAL_DISAGREE_CTA)?.uppercase() ?: "")
        binding.messageText.text = spannable
        // Without this movement method the ClickableSpans would not receive taps.
        binding.messageText.movementMethod = LinkMovementMethod.getInstance()
        // The token is written as soon as the view is created, before the user picks either
        // button; with a null loginResponse a null value is passed.
        Utility.putStringPreference(
            AskApplication.appContext,
            "SHARED_PREF_ACCESS_TOKEN_KEY",
            loginResponse?.accesstoken
        )



        binding.positiveButton.setOnClickListener {
            binding.loadingIndicator?.visibility = View.VISIBLE
            binding.loadingIndicator?.playAnimation()
            // Dismissal comes before the listener call, so the indicator shown just above stays
            // visible only until the dialog is removed.
            dismiss()
            listener?.onAgree(loginResponse)
        }

        binding.negativeButton.setOnClickListener {
            binding.loadingIndicator?.visibility = View.VISIBLE
            binding.loadingIndicator?.playAnimation()

            dismiss()
            listener?.onDisagree(loginResponse)
        }
    }

    fun showWebViewDialog(dialogFragment: PrivacyAndTermsDialog, url: String, title: String) {
        val webViewDialog = WebViewDialogFragment()
        webViewDialog.setUrlAndTitle(url, title)
        webViewDialog.setStyle(
            STYLE_NO_TITLE,
            R.style.MyAppDialog
        )
        // Shown through the given dialog's parent fragment manager, with the title used as the
        // fragment tag.
        webViewDialog.showDialogSafely(dialogFragment.parentFragmentManager, title)
    }

    /**
     * When hasInfoLoaded is true, the dialog closes; when false, the title, input and button
     * containers are shown again and the buttons are relabelled as try again and cancel. The click
     * listeners are not replaced, so try again still calls onAgree and cancel still calls
     * onDisagree.
     */
    fun handleErrorState(hasInfoLoaded: Boolean) {
        binding.loadingIndicator?.cancelAnimation()
        binding.loadingIndicator?.visibility = View.GONE

        if(hasInfoLoaded){
            dismiss()
        } else {
            binding.titleText?.visibility = View.VISIBLE
            binding.inputContainer?.visibility = View.VISIBLE
            binding.buttonContainer?.visibility = View.VISIBLE

            binding.positiveButton.setButtonLabel(context?.getString(R.string.TRY_AGAIN)?.uppercase() ?: "")
            binding.negativeButton.setButtonLabel(context?.getString(R.string.ALERT_BTN_CANCEL)?.uppercase() ?: "")

            binding.titleText.text = context?.getString(R.string.ACCEPT_POLICY_ERROR_TITLE) ?: ""
            binding.messageText.text = context?.getString(R.string.ACCEPT_POLICY_ERROR_MSG) ?: ""

        }

    }
}
