/*
 * Shows a login error whose title, message, support email and logout flag come from the fragment
 * arguments. onCreate copies the arguments into fields, and onViewCreated then picks one of two
 * button layouts from logOut. The listener is taken from the host activity only when it implements
 * the profile interaction interface; otherwise it stays null. Clicks go to one listener class,
 * which gets this dialog and a code from 0 to 3 that tells the buttons apart.
 */
package ai.cuddle.dialog

import ai.cuddle.databinding.CuddleDialogLayoutBinding
import ai.cuddle.fragments.ProfileFragment
import ai.cuddle.salespulse.R
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import java.util.Locale

class LoginErrorDialog : DialogFragment() {
    private var title: String? = null
    private var message: String? = null
    /**
     * Only when this is non-null does the negative button get the support label and a click
     * handler.
     */
    var supportEmail: String? = null
    var logOut = false
    lateinit var binding: CuddleDialogLayoutBinding
    var listener: ProfileFragment.OnProfileInteractionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Unlike the other dialogs here, this check avoids a cast failure: a host without the
        // interface leaves the listener null.
        listener = if (activity != null && activity is ProfileFragment.OnProfileInteractionListener) {
            activity as ProfileFragment.OnProfileInteractionListener
        } else {
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, title, message and supportEmail stay null and logOut stays false, so
        // the dialog uses the non-logout layout with empty text.
        arguments?.let {
            title = it.getString("title")
            message = it.getString("message")
            supportEmail = it.getString("supportEmail", null)
            logOut = it.getBoolean("isLogOut")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.window?.setBackgroundDrawableResource(R.drawable.cuddle_dialog_bg)
        binding = CuddleDialogLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleText.text = title
        binding.messageText.text = message
        binding.messageText.visibility = View.VISIBLE
        // The shared layout's input field is hidden and disabled, because this dialog only shows
        // text.
        binding.inputContainer.visibility = View.GONE
        binding.inputContainer.isEnabled = false
        // Focus moves to the title, since the input container that could hold it is hidden.
        binding.titleText.requestFocus()
        // For a non-logout error, the positive button cancels with code 0, and the support button
        // uses code 1 only if an email was given. Without an email, the negative button keeps
        // whatever the layout defines and gets no handler here.
        if (!logOut) {
            binding.positiveButton.setButtonLabel(getString(R.string.ALERT_BTN_CANCEL))
            binding.positiveButton.setOnClickListener(
                LoginErrorClickListener(
                    this,
                    0
                )
            )
            if (supportEmail != null) {
                binding.negativeButton.setButtonLabel(getString(R.string.SUPPORT_ALERT_SUPPORT_CTA).uppercase(Locale.getDefault()))
                binding.negativeButton.setOnClickListener(
                    LoginErrorClickListener(
                        this,
                        1
                    )
                )
            }
        } else {
            // In logout mode, the positive button uses code 2 and the cancel button uses code 3.
            binding.positiveButton.setButtonLabel(getString(R.string.ACCOUNT_SCREEN_ALERT_CTA_LOGOUT).uppercase(Locale.getDefault()))
            binding.positiveButton.setOnClickListener(
                LoginErrorClickListener(
                    this,
                    2
                )
            )
            binding.negativeButton.setButtonLabel(getString(R.string.ALERT_BTN_CANCEL))
            binding.negativeButton.setOnClickListener(
                LoginErrorClickListener(
                    this,
                    3
                )
            )
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
