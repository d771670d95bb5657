/*
 * Lets the user pick a project from a list and passes the choice to interactionListener. onAttach
 * supplies the listener from the target fragment and the current project id from preferences when
 * the caller left them unset. onViewCreated subscribes to AskApplication.userProjectsSubject
 * through a CallbackDispatcher for this dialog, and onDetach disposes that subscription.
 * onProjectsLoaded turns a UserProjects value into the list adapter.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.adapters.CallbackDispatcher
import ai.cuddle.adapters.ProjectChangeAdapter
import ai.cuddle.databinding.DialogProjectChangeBinding
import ai.cuddle.models.auth.Project
import ai.cuddle.models.user.info.UserProjects
import ai.cuddle.utils.Utility
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.disposables.Disposable

/** Lists the user's projects; the picked one goes to [interactionListener] (the target fragment by default). */
class ProjectChangeDialog(
    context: Context? = null,
    var currentProjectId: String? = null
) : DialogFragment() {

    interface OnProjectChangeInteractionListener {
        fun onProjectSelected(project: Project)
    }

    var interactionListener: OnProjectChangeInteractionListener? = null
    lateinit var binding: DialogProjectChangeBinding
    private var subscription: Disposable? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val target = targetFragment
        // A listener set by the caller wins. The target fragment is used only when no listener is
        // set and it implements the interface.
        if (interactionListener == null && target is OnProjectChangeInteractionListener) {
            interactionListener = target
        }
        if (currentProjectId == null) {
            // Falls back to the stored PROJECT_ID preference when the caller gave no id.
            currentProjectId = Utility.getStringPreference(context, "PROJECT_ID", "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogProjectChangeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.projectsList.layoutManager = LinearLayoutManager(context)
        // The layout manager is set before subscribing, so an adapter can be attached as soon as a
        // value is emitted.
        subscription = AskApplication.userProjectsSubject.subscribe(CallbackDispatcher(this))
    }

    override fun onDetach() {
        super.onDetach()
        subscription?.dispose()
    }

    companion object {
        fun onProjectsLoaded(dialog: ProjectChangeDialog, projects: UserProjects?) {
            // An emission that arrives after the dialog is removed is ignored.
            if (!dialog.isAdded) return
            // A null UserProjects passes a null list to the adapter. Each tap goes to whichever
            // listener is set at tap time, and is dropped when none is set.
            dialog.binding.projectsList.adapter = ProjectChangeAdapter(projects?.projects) { project ->
                dialog.interactionListener?.onProjectSelected(project)
            }
        }
    }
}
