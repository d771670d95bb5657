/*
 * Holds the views of one attribute row: the column name and description, sample values, a nested
 * RecyclerView of business objects, and two linear layouts, one of them named as expandable. Each
 * lookup runs once, at construction.
 */
package ai.cuddle.adapters.holders

import ai.cuddle.salespulse.R
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class AttributeViewHolder(view: View) : RecyclerView.ViewHolder(view){
    var columnName: TextView = view.findViewById(R.id.columnName)
    var expandableLayout: LinearLayout = view.findViewById(R.id.expandableLayout)
    var topMostLinearLayout: LinearLayout = view.findViewById(R.id.topMostLinearLayout)
    var columnDescription: TextView = view.findViewById(R.id.columnDescription)
    var businessObjectsList: RecyclerView = view.findViewById(R.id.businessObjectsList)
    var sampleValues: TextView = view.findViewById(R.id.sample_values)
}
