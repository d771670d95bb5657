/*
 * Shows projects as selectable rows, checking and tinting the radio button of the project whose id
 * matches the stored "PROJECT_NAME" preference. onCreateViewHolder stores the parent's context for
 * onBindViewHolder to use when tinting, and tapping a row hands its project to onProjectSelected.
 */
package ai.cuddle.adapters

import ai.cuddle.AskApplication
import ai.cuddle.ColorTintHelper
import ai.cuddle.adapters.holders.ProjectChangeViewHolder
import ai.cuddle.models.auth.Project
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class ProjectChangeAdapter(var items: ArrayList<Project>?, var onProjectSelected: (Project) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set in onCreateViewHolder, so it is null until the first holder is created.
     */
    var context: Context? = null

    override fun getItemCount(): Int {
        // A null list shows no rows.
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mHolder = holder as ProjectChangeViewHolder
        val model = items!![position]
        mHolder.nameText.text = model.name
        // This preference value is compared with the project id, and a match marks this row as
        // selected.
        if (Utility.getStringPreference(AskApplication.appContext, "PROJECT_NAME", "") == model.id) {
            mHolder.radioButton.isChecked = true
            ColorTintHelper.applyTint(context ?: AskApplication.appContext,R.color.ui_interactive,mHolder.radioButton)
        } else {
            mHolder.radioButton.isChecked = false
            ColorTintHelper.applyTint(context ?: AskApplication.appContext,R.color.text_03,mHolder.radioButton)
        }

	    // When tokens exist, this tint list replaces the tint applied above. Unchecked buttons use
	    // space_darker and checked buttons use the token's iconInteractive color.
	    if(AskApplication.getTokens() != null){
		    // The negated attribute matches any state without state_checked.
		    val colorStates = arrayOf( intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked) )
		    val colors = intArrayOf( ContextCompat.getColor(context!!, R.color.space_darker), Utility.parseColorString(AskApplication.getTokens().iconInteractive) )
		    mHolder.radioButton.buttonTintList = ColorStateList(colorStates, colors)
	    }

        // The listener is reset on every bind, so a recycled card reports the project it currently
        // shows.
        mHolder.cardLayout.setOnClickListener {
            onProjectSelected.invoke(model)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return ProjectChangeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_project_selection_profile, parent, false))
    }

}
