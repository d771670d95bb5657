/*
 * Holds the views of a diagnostics section header: a title, a subtitle, a delete-all text button
 * and a divider view. The title and subtitle are var, and the other two are val.
 */
package ai.cuddle.adapters.holders

import ai.cuddle.salespulse.R
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class DiagnosticSectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var title: TextView = view.findViewById(R.id.diagnosticSectionTitle)
    var subtitle: TextView = view.findViewById(R.id.diagnosticSectionSubTitle)
    val deleteAllButton: TextView=view.findViewById(R.id.deleteAll)
    val divider:View = view.findViewById(R.id.customDivider)
}
