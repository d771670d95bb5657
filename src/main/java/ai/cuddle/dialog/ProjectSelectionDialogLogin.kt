/*
 * Shows a full-screen dialog at login that lists the projects a user can choose from. The caller
 * fills projectList and may also set loginResponse. The hosting activity must implement
 * OnLoginProjectSelectionListener, which receives the chosen project together with a
 * LoginResponse. Dismissing the dialog also finishes the hosting activity, so leaving without a
 * choice ends that screen.
 */
package ai.cuddle.dialog

import ai.cuddle.AskApplication
import ai.cuddle.adapters.ProjectSelectionFromLoginAdapter
import ai.cuddle.databinding.FragmentProjectSelectionDialogLoginBinding
import ai.cuddle.models.auth.LoginResponse
import ai.cuddle.models.auth.Project
import ai.cuddle.salespulse.R
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ProjectSelectionDialogLogin : DialogFragment() {

    /**
     * Runs after onCreateView has inflated binding. projectList must be assigned before this
     * point. loginResponse is passed to the adapter as it is, so it may be null.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.MultiTrackboardDialogAnimaton
        adapter =
            ProjectSelectionFromLoginAdapter(
                projectList,
                listener,
                loginResponse
            )

        val context = AskApplication.appContext
        binding.projectList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.projectList.addItemDecoration(DividerItemDecoration(this.context, RecyclerView.VERTICAL))
        binding.projectList.adapter = adapter

        // The back arrow gets a DialogCloseClickListener built around this dialog.
        binding.backArrow.setOnClickListener(DialogCloseClickListener(this@ProjectSelectionDialogLogin))

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnLoginProjectSelectionListener) {
            listener = context
        } else {
            throw RuntimeException(
                "$context must implement OnProjectChangeInteractionListener"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Whatever dismisses the dialog also finishes the host activity, if one is still attached.
        activity?.finish()
    }

    var listener: OnLoginProjectSelectionListener? = null
    var adapter:ProjectSelectionFromLoginAdapter? = null

    lateinit var projectList: ArrayList<Project>
    lateinit var binding: FragmentProjectSelectionDialogLoginBinding
    /**
     * The field is nullable, but onLoginProjectSelected expects a non-null LoginResponse.
     */
    var loginResponse: LoginResponse? = null

    interface OnLoginProjectSelectionListener {
        fun onLoginProjectSelected(project: Project, loginResponse: LoginResponse)
    }
    companion object {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        binding = FragmentProjectSelectionDialogLoginBinding.inflate(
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


}
