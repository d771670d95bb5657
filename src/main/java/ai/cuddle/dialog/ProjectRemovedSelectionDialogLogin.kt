/*
 * Shows a full-screen dialog listing the projects a user can switch to after being removed from
 * one, and names the removed project in a label. Before the dialog is shown, the caller must fill
 * projectList and projectRemovedFrom. The hosting activity must implement
 * OnRemovedProjectSelectionListener, because onAttach casts the context to it. The project list
 * and the listener go into ProjectSelectionAfterRemovalAdapter, which reports the picked project
 * through onProjectSelected.
 */
package ai.cuddle.dialog

import ai.cuddle.AskApplication
import ai.cuddle.adapters.ProjectSelectionAfterRemovalAdapter
import ai.cuddle.databinding.FragmentProjectRemovedDialogLoginBinding
import ai.cuddle.models.auth.Project
import ai.cuddle.salespulse.R
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ProjectRemovedSelectionDialogLogin : DialogFragment() {

    /**
     * Runs after onCreateView, so binding is already inflated here. It reads projectList and
     * projectRemovedFrom, which throw UninitializedPropertyAccessException if the caller never set
     * them. The adapter gets whatever listener was set in onAttach.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.MultiTrackboardDialogAnimaton
        adapter =
            ProjectSelectionAfterRemovalAdapter(
                projectList,
                listener
            )

        val context = AskApplication.appContext
        binding.projectAvailableList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.projectAvailableList.addItemDecoration(DividerItemDecoration(this.context, RecyclerView.VERTICAL))
        binding.projectAvailableList.adapter = adapter

        // The safe call means the generated binding marks this label nullable, so layout variants
        // that lack it just skip the message.
        binding.removedFromProjectLabel?.text =
            getString(R.string.PROJECT_SELECTION_SCREEN_CURRENT_PROJECT_DELETED_MESSAGE,
            projectRemovedFrom
            )

    }


    /**
     * Any host that does not implement the listener interface fails here with a RuntimeException
     * as soon as the dialog is attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnRemovedProjectSelectionListener) {
            listener = context
        } else {
            throw RuntimeException(
                "$context must implement OnProjectChangeInteractionListener"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the field stops the fragment from holding the activity after detach.
        listener = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    var listener: OnRemovedProjectSelectionListener? = null
    var adapter: ProjectSelectionAfterRemovalAdapter? = null

    /**
     * These three lateinit fields have no defaults. binding is filled by onCreateView, and the
     * caller must assign the other two.
     */
    lateinit var projectList: ArrayList<Project>
    lateinit var binding: FragmentProjectRemovedDialogLoginBinding
    lateinit var projectRemovedFrom: String

    interface OnRemovedProjectSelectionListener {
        fun onProjectSelected(project: Project)
    }


    companion object {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        binding = FragmentProjectRemovedDialogLoginBinding.inflate(
            inflater,
            container,
            false
        )

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        //this makes the dialogue fill the whole screen
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * The dialog is added with container id 0, so it is not placed in any view container. If
     * commit throws IllegalStateException, for example after the manager has saved its state, the
     * error is only logged and the dialog does not appear.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val fragmentTransaction = manager.beginTransaction()
            fragmentTransaction.add(0, this, tag)
            fragmentTransaction.commit()
        } catch (ex: IllegalStateException) {
            Log.d("ProjectRemoved", "Exception", ex)
        }
    }
}
