/*
 * Asks the user to confirm discarding progress, using a shared dialog layout. onAttach keeps the
 * host as an IGlobalCallback when it implements that interface, and onDetach clears it, so the
 * reference exists only while attached. onCreateView sets the window background and inflates the
 * binding. onViewCreated then fills the title, message and button labels. Each button gets a
 * ButtonClickListener built with this dialog and an index: 0 for the discard button and 1 for the
 * cancel button.
 */
package ai.cuddle.dialog

import ai.cuddle.databinding.CuddleDialogLayoutBinding
import ai.cuddle.fragments.callbacks.IGlobalCallback
import ai.cuddle.models.tableSettings.TablePivot
import ai.cuddle.salespulse.R

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

public class PivottoCompareDialog : DialogFragment() {

    var pivot: TablePivot? = null

    private var callback: IGlobalCallback? = null

    private lateinit var binding: CuddleDialogLayoutBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface leaves callback null.
        if (context is IGlobalCallback) {
            callback = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Applies the dialog background before the content view is returned.
        dialog?.window?.setBackgroundDrawableResource( R.drawable.cuddle_dialog_bg)
        binding = CuddleDialogLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleText.text = context?.getString(R.string.DISCARD_PROGRESS_MSG)
        binding.messageText.visibility = View.VISIBLE
        binding.messageText.text = context?.getString(R.string.DISCARD_PROGRESS_CONFIRMATION_MSG)
        // The positive slot gets the negative-button style and the Cancel label, and the negative
        // slot carries the discard action.
        binding.positiveButton.setIsNegativeButton(true)
        // getString yields null once the fragment is detached from its context, and let then skips
        // the label.
        context?.getString(R.string.ALERT_BTN_CANCEL)?.let {
            binding.positiveButton.setButtonLabel(it.uppercase())
        }
        context?.getString(R.string.DISCARD_CTA)?.let {
            binding.negativeButton.setButtonLabel(it)
        }
        // The index passed tells the shared listener which button was tapped: 0 for discard, 1 for
        // cancel.
        binding.negativeButton.setOnClickListener(ButtonClickListener(this, 0))
        binding.positiveButton.setOnClickListener(ButtonClickListener(this, 1))
    }

    companion object {

    }

}
