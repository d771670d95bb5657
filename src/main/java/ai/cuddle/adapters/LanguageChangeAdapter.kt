/*
 * Lists languages in a RecyclerView and checks the radio button of the row whose id matches the
 * stored "LANGUAGE" preference. onCreateViewHolder records the parent's context, which
 * onBindViewHolder then uses for tints and colors before attaching a click listener to each row's
 * card.
 */
package ai.cuddle.adapters

import ai.cuddle.ActionClickListener
import ai.cuddle.AskApplication
import ai.cuddle.ColorTintHelper
import ai.cuddle.adapters.holders.ProjectChangeViewHolder
import ai.cuddle.models.language.Language
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class LanguageChangeAdapter(
    var languages: List<Language>,
    var onLanguageSelected: (Language) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until the first view holder is created.
     */
    var context: Context? = null

    override fun getItemCount(): Int {
        return languages.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds ProjectChangeViewHolder.
        val viewHolder = holder as ProjectChangeViewHolder
        languages.let { languages ->
            val language = languages[position]
            viewHolder.nameText.text = language.name

            // Check the selected language
            val selectedLanguageId = Utility.getStringPreference(
                AskApplication.appContext, "LANGUAGE", ""
            )
            if (selectedLanguageId == language.id) {
                viewHolder.radioButton.isChecked = true
                ColorTintHelper.applyTint(context ?: AskApplication.appContext, R.color.ui_interactive, viewHolder.radioButton)
            } else {
                viewHolder.radioButton.isChecked = false
                ColorTintHelper.applyTint(context ?: AskApplication.appContext, R.color.text_03, viewHolder.radioButton)
            }

            // When tokens exist, this tint list replaces the single tint set above. Unchecked rows
            // use space_darker and the checked row uses the token's iconInteractive color.
            if (AskApplication.getTokens() != null) {
                val states = arrayOf(
                    intArrayOf(
                        -android.R.attr.state_checked
                    ),
                    intArrayOf(
                        android.R.attr.state_checked
                    ),
                )
                val colors = intArrayOf(
                    ContextCompat.getColor(context!!, R.color.space_darker),
                    Utility.parseColorString(
                        AskApplication.getTokens()!!.iconInteractive
                    )
                )
                viewHolder.radioButton.buttonTintList = ColorStateList(states, colors)
            }

            fun bindActions(viewHolder: ProjectChangeViewHolder, item: Language) {

                viewHolder.cardLayout.setOnClickListener(
                    ActionClickListener(viewHolder, this, item)
                )

            }

            // The listener is set again on every bind, so a recycled row carries its current
            // language.
            bindActions(viewHolder, languages[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_project_selection_profile, parent, false)
        return ProjectChangeViewHolder(view)
    }


}
