/*
 * Shows a full-width confirmation dialog for unfollowing and reports the confirmation to its host,
 * which is the parent fragment if there is one, otherwise the attached context. The caller must
 * set targetId and query before the confirm view is tapped, and the binding is created in
 * onCreateView before onActivityCreated wires the clicks.
 */
package ai.cuddle.dialog

import ai.cuddle.databinding.FragmentUnFollowConfirmationDialogBinding
import ai.cuddle.models.answer.Query
import ai.cuddle.salespulse.R
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * A simple [Fragment] subclass.
 */
class UnFollowConfirmationDialog : DialogFragment() {

    lateinit var binding: FragmentUnFollowConfirmationDialogBinding

    var description: String? = null

    private var listener: OnNudgesUnFollowConfirmationListener? = null
    /**
     * Both are lateinit, so tapping confirm before they are assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var targetId: String
    lateinit var query: Query

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, so the width can be stretched to match the parent here.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Confirming notifies the listener, then dismisses. The unfollow view below only
        // dismisses.
        binding.viewNudges.setOnClickListener{
            listener?.onUnFollowConfirmed(this.query, this.targetId, this.description)
            dismiss()
        }
        binding.textView2.text = context?.getString(R.string.ASK_CARD_ALERT_UNFOLLOW_MESSAGE)
        binding.unfollow.visibility = View.VISIBLE
        binding.unfollow.setOnClickListener { dismiss() }
    }
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentUnFollowConfirmationDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the chosen host does not implement the interface.
        listener = if (parentFragment != null) {
            parentFragment as OnNudgesUnFollowConfirmationListener
        } else {
            context as OnNudgesUnFollowConfirmationListener
        }
    }

    override fun onDetach() {
        // After detach, the safe call on the listener means clicks deliver nothing.
        listener = null
        super.onDetach()
    }

    companion object {

    }

    interface OnNudgesUnFollowConfirmationListener {
        fun onUnFollowConfirmed(query: Query, targetId: String, description: String?)
    }
}
