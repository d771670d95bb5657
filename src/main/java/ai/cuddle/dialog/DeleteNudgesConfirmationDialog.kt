/*
 * Asks the user to confirm deleting a nudge. onCreate reads the title, message, id, list position
 * and an optional date from the arguments. The callback is the target fragment, taken in onAttach
 * when it implements IDeleteNudgesCallback. Both buttons go through dismissAndNotify, which always
 * dismisses and reports to the callback only for a delete.
 */
package ai.cuddle.dialog

import ai.cuddle.databinding.CuddleDialogLayoutBinding
import ai.cuddle.salespulse.R

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment

class DeleteNudgesConfirmationDialog : DialogFragment() {

    private var title: String? = null
    private var message: String? = null
    private var id: String? = null
    /**
     * Remains -1 only when there are no arguments; a bundle that lacks "position" makes getInt
     * return 0.
     */
    private var position: Int = DEFAULT_POSITION
    private var callback: IDeleteNudgesCallback? = null
    private var date:String? = null

    private lateinit var binding: CuddleDialogLayoutBinding

    /**
     * If there is no target, or the target does not implement the interface, callback stays null
     * and a confirmed delete notifies nobody.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val target = targetFragment
        if (target is IDeleteNudgesCallback) {
            this.callback = target
        }
    }

    companion object {
        private const val DEFAULT_POSITION = -1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            title = it.getString("title")
            message = it.getString("message")
            id = it.getString("id")
            position = it.getInt("position")
            // Whether date is present decides which branch dismissAndNotify takes.
            date = it.getString("date",null)

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        dialog?.window?.setBackgroundDrawableResource(R.drawable.cuddle_dialog_bg)
        binding = CuddleDialogLayoutBinding.inflate(inflater, container, false)
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.titleText.text = title
        binding.messageText.text = message
        binding.messageText.isVisible = true

        // This dialog only confirms, so the input field is hidden and disabled.
        binding.inputField.isVisible = false
        binding.inputField.isEnabled = false
        binding.titleText.requestFocus()

        binding.positiveButton.setIsNegativeButton(true)
        binding.positiveButton.setButtonLabel(getString(R.string.NUDGE_LIST_SCREEN_SWIPE_TO_DELETE_DELETE_NUDGE_ALERT_DELETE_BTN))
        binding.positiveButton.setOnClickListener(DialogListener(this, 0))
        binding.negativeButton.setButtonLabel(getString(R.string.ALERT_BTN_CANCEL))
        binding.negativeButton.setOnClickListener(DialogListener(this, 1))
    }

    /**
     * Code 0 confirms the delete, code 1 cancels, and any other code does nothing.
     */
    private class DialogListener(val dialog: DeleteNudgesConfirmationDialog, private val what: Int) :
        View.OnClickListener {
        override fun onClick(v: View) {
            when (what) {
                0 -> dialog.dismissAndNotify(true)
                1 -> dialog.dismissAndNotify(false)
                else -> return
            }
        }
    }

    fun dismissAndNotify(isDelete: Boolean) {
        binding.loadingIndicator?.pauseAnimation()
        binding.loadingIndicator?.isVisible = false
        // only the first call notifies: the delete's own completion dismisses again
        val notify = isDelete && isAdded
        // isAdded is read above because dismissing may detach the fragment.
        dismiss()
        if (notify) {
            // For example, position 3 with no date and id "n1" calls removeItemAt(3) and then
            // removeNudge("n1"). A date together with an id calls only removeNudge. Position -1
            // with no date notifies nothing.
            if (position != -1 && date==null) {
                callback?.removeItemAt(position)
                if (id != null) callback?.removeNudge(id!!)
            } else if (date != null && id != null) {
                callback?.removeNudge(id!!)
            }
        }
    }
}
