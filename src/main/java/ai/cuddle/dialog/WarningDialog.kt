/*
 * Shows a two-button warning whose title, message and button labels come from the fragment
 * arguments, read in onCreate before the view exists. onCreateView inflates the shared dialog
 * layout, then onViewCreated fills it, hides the input field and wires each button to dismiss and
 * run its callback. The callbacks live only in the constructor, so an instance missing either
 * closes itself at once.
 */
package ai.cuddle.dialog

import ai.cuddle.databinding.CuddleDialogLayoutBinding
import ai.cuddle.salespulse.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

class WarningDialog(
    private val onPositiveClick: (() -> Unit)? = null,
    private val onNegativeClick: (() -> Unit)? = null
) : DialogFragment() {

    private var title: String? = null
    private var message: String? = null
    private var positiveButtonText: String? = null
    private var negativeButtonText: String? = null
    private lateinit var binding: CuddleDialogLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            title = it.getString("title")
            message = it.getString("message")
            // Both button keys must be present, since the labels are force-unwrapped in
            // onViewCreated.
            positiveButtonText = it.getString("positive_button")
            negativeButtonText = it.getString("negative_button")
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
        if (onPositiveClick == null || onNegativeClick == null) { dismiss(); return } // re-created by the system without its callbacks

        binding.titleText.text = title
        binding.messageText.text = message
        binding.messageText.visibility = View.VISIBLE
        // The shared layout also has an input field, hidden and disabled here because this dialog
        // only warns.
        binding.inputField.visibility = View.GONE
        binding.inputField.isEnabled = false

        binding.titleText.requestFocus()

        binding.positiveButton.setButtonLabel(positiveButtonText!!)
        binding.negativeButton.setButtonLabel(negativeButtonText!!)

        binding.positiveButton.setOnClickListener {
            // Dismissing first means the callback runs with this dialog already closing.
            dismiss()
            onPositiveClick()
        }

        binding.negativeButton.setOnClickListener {
            dismiss()
            onNegativeClick()
        }
    }
}
