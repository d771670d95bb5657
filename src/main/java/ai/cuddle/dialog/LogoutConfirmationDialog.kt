/*
 * Asks the user to confirm logging out, with a logout button and a cancel button in the shared
 * dialog layout. On attach, the host activity, or the context if there is no activity, is cast to
 * the profile interaction listener. onCreateView inflates the layout, and onViewCreated fills in
 * fixed text. Both buttons get a listener that receives this dialog and a code, 0 for logout and 1
 * for cancel.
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

class LogoutConfirmationDialog : DialogFragment() {
    var listener: ProfileFragment.OnProfileInteractionListener? = null
        private set
    lateinit var binding: CuddleDialogLayoutBinding
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast is unchecked, so a host that does not implement the interface throws
        // ClassCastException during attach.
        listener = if (activity != null) {
            activity as ProfileFragment.OnProfileInteractionListener
        } else {
            context as ProfileFragment.OnProfileInteractionListener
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
        binding.titleText.text = context?.getString(R.string.ACCOUNT_SCREEN_ALERT_CTA_LOGOUT)
        binding.messageText.visibility = View.VISIBLE
        binding.messageText.text =
            context?.getString(R.string.ACCOUNT_SCREEN_ALERT_LOGOUT_TITLE)
        // The positive button is given the negative styling, but its label is still the logout
        // text.
        binding.positiveButton.setIsNegativeButton(true)
        // The non-null assertion throws if no context is attached; during view creation one is
        // present.
        binding.positiveButton.setButtonLabel(
            context?.getString(R.string.ACCOUNT_SCREEN_ALERT_CTA_LOGOUT)!!
                .uppercase(Locale.getDefault())
        )
        binding.negativeButton.setButtonLabel(
            context?.getString(R.string.ALERT_BTN_CANCEL)!!.uppercase(Locale.getDefault())
        )
        // The listener class tells the buttons apart by code: 0 for the logout button and 1 for
        // cancel.
        binding.positiveButton.setOnClickListener(
            LogoutConfirmClickListener(
                this,
                0
            )
        )
        binding.negativeButton.setOnClickListener(
            LogoutConfirmClickListener(
                this,
                1
            )
        )
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
