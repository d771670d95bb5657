/*
 * Shows a yes/no prompt before the app language is switched, with the old and new language names
 * in its message. On attach, the host activity, or the context if there is no activity, is cast to
 * the profile interaction listener. Callers must set oldLanguage and newLanguage before the view
 * is created, because the message is built only once, in onViewCreated. Each button gets a shared
 * click listener class that receives this dialog and a code, 0 for yes and 1 for no.
 */
package ai.cuddle.dialog

import ai.cuddle.databinding.CuddleDialogLayoutBinding
import ai.cuddle.fragments.ProfileFragment
import ai.cuddle.models.language.Language
import ai.cuddle.salespulse.R
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import java.util.Locale

class LanguageChnageComfirmationDialog : DialogFragment() {
    /**
     * Only onAttach assigns this; outside code can read it but not replace it.
     */
    var listener: ProfileFragment.OnProfileInteractionListener? = null
        private set
    lateinit var binding: CuddleDialogLayoutBinding
    var oldLanguage: Language? = null
    var newLanguage: Language? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast is unchecked, so a host that does not implement the listener interface throws
        // ClassCastException here.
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
        // The names are read at this point, so languages set after the view exists never reach the
        // text.
        val message = resources.getString(
            R.string.APP_LANG_PREFERENCE_ALERT_MESSAGE,
            oldLanguage?.name,
            newLanguage?.name
        )
        binding.titleText.text = resources.getString(R.string.APP_LANG_PREFERENCE)
        binding.messageText.visibility = View.VISIBLE
        binding.messageText.text = message
        binding.positiveButton.setIsNegativeButton(true)
        // The non-null assertion throws if the fragment is detached; while the view is being
        // created, a context is present.
        binding.positiveButton.setButtonLabel(context?.getString(R.string.YES)!!.uppercase(Locale.getDefault()))
        binding.negativeButton.setButtonLabel(context?.getString(R.string.NO)!!.uppercase(Locale.getDefault()))
        // Code 0 marks the yes button and code 1 the no button for the shared listener class.
        binding.positiveButton.setOnClickListener(
            LanguageChangeConfirmClickListener(
                this,
                0
            )
        )
        binding.negativeButton.setOnClickListener(
            LanguageChangeConfirmClickListener(
                this,
                1
            )
        )
    }

    companion object
}
