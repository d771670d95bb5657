/*
 * Shows a confirmation dialog for removing a named trackboard. onCreate reads the name from the
 * fragment arguments, onCreateView inflates the layout, and onViewCreated puts that name into the
 * title and message. onViewCreated also hands both buttons to TrackboardDialogClickListener, with
 * 0 for the delete button and 1 for cancel.
 */
package ai.cuddle.dialog

import ai.cuddle.databinding.CuddleDialogLayoutBinding
import ai.cuddle.salespulse.R
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import java.util.Locale

class DeleteTrackboardDialog : DialogFragment() {

    companion object {
        private const val KEY_TRACKBOARD_NAME = "trackboard_name"
    }

    /**
     * Stays null when there is no arguments bundle or no name in it, and is then passed as the
     * format argument unchanged.
     */
    var trackboardName: String? = null
    /**
     * Assigned in onCreateView, which runs before onViewCreated reads it.
     */
    private lateinit var binding: CuddleDialogLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            trackboardName = it.getString(KEY_TRACKBOARD_NAME)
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

    @SuppressLint("StringFormatInvalid")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleText.text =
            context?.getString(R.string.REMOVE_TRACKBOARD_DIALOG_TITLE, trackboardName)
        binding.messageText.visibility = View.VISIBLE
        binding.messageText.text =
            context?.getString(R.string.TRACK_DETAIL_SCREEN_ALERT_DELETE_MESSAGE, trackboardName)
        // Falls back to an empty label if the fragment has no context.
        binding.positiveButton.setButtonLabel(context?.getString(R.string.ALERT_BTN_DELETE)?.uppercase(Locale.getDefault()) ?: "")
        binding.negativeButton.setButtonLabel(context?.getString(R.string.ALERT_BTN_CANCEL) ?: "")

        binding.positiveButton.setOnClickListener(TrackboardDialogClickListener(this, 0))
        binding.negativeButton.setOnClickListener(TrackboardDialogClickListener(this, 1))
    }
}
