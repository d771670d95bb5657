/*
 * Shows one row per project from a login response and reports the tapped project.
 * onCreateViewHolder inflates each row as a ProjectSelectionLoginViewHolder, and onBindViewHolder
 * fills in the name and attaches a click handler. The handler passes that project, together with
 * the loginResponse given at construction, to the optional selection listener.
 */
package ai.cuddle.adapters

import ai.cuddle.MultiClickListener
import ai.cuddle.adapters.holders.ProjectSelectionLoginViewHolder
import ai.cuddle.dialog.ProjectSelectionDialogLogin
import ai.cuddle.models.auth.LoginResponse
import ai.cuddle.models.auth.Project
import ai.cuddle.salespulse.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ProjectSelectionFromLoginAdapter(
    var projects: ArrayList<Project>, // project list
    var listener: ProjectSelectionDialogLogin.OnLoginProjectSelectionListener?,
    var loginResponse: LoginResponse?

) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var enabled = false

    /**
     * The row count follows the list directly, so changes to projects need a notify call before
     * they appear.
     */
    override fun getItemCount(): Int {
        return projects.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates
        // ProjectSelectionLoginViewHolder and there is a single view type.
        val viewHolder = holder as ProjectSelectionLoginViewHolder
        val current = projects[position]
        viewHolder.nameText.text = current.name


        // The click handler captures this row's project, so a recycled view gets a fresh handler
        // on each bind.
        viewHolder.itemLayout.setOnClickListener(object : MultiClickListener() {
            override fun onSingleClick(v: View?) {
                // With a null listener a tap does nothing, but loginResponse must be non-null by
                // tap time or the assertion throws.
                listener?.onLoginProjectSelected(current, loginResponse!!)
            }

        })


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ProjectSelectionLoginViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_project_selection_login,
                parent,
                false
            )
        )
    }


}
