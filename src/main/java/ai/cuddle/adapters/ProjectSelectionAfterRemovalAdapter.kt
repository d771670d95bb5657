/*
 * Lists projects by name and passes the tapped Project to the OnRemovedProjectSelectionListener.
 */
package ai.cuddle.adapters

import ai.cuddle.adapters.holders.ProjectSelectionLoginViewHolder
import ai.cuddle.dialog.ProjectRemovedSelectionDialogLogin
import ai.cuddle.models.auth.Project
import ai.cuddle.salespulse.R

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class ProjectSelectionAfterRemovalAdapter(var items: ArrayList<Project>, var listener: ProjectRemovedSelectionDialogLogin.OnRemovedProjectSelectionListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mHolder = holder as ProjectSelectionLoginViewHolder
        val project = items[position]
        mHolder.nameText.text = project.name
        // The click captures the project bound at this position. With a null listener, a tap does
        // nothing.
        mHolder.itemLayout.setOnClickListener {
            listener?.onProjectSelected(project)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ProjectSelectionLoginViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_project_selection_login, parent, false))
    }

}
