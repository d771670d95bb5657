/*
 * Shows each AnalysisResponse as a row whose content is a widget rendered by WidgetUtil, and hides
 * the driver image on header rows.
 */
package ai.cuddle.adapters

import ai.cuddle.adapters.holders.DriversViewHolder
import ai.cuddle.models.AnalysisResponse
import ai.cuddle.salespulse.R
import ai.cuddle.utils.WidgetUtil
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class DriversAdapter(
    private val context: Context,
    private val drivers: List<AnalysisResponse>
) : RecyclerView.Adapter<DriversViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DriversViewHolder =
        DriversViewHolder(LayoutInflater.from(context).inflate(R.layout.item_driver, parent, false))

    override fun onBindViewHolder(holder: DriversViewHolder, position: Int) {
        val driver = drivers[position]
        holder.driverImage.visibility = if (driver.isHeader) View.GONE else View.VISIBLE
        // Cleared first because rows are recycled, so widgets from earlier bindings do not pile
        // up.
        holder.driverContent.removeAllViews()
        // A response with no type renders as "DRIVERS".
        holder.driverContent.addView(WidgetUtil(driver.type ?: "DRIVERS", driver, context).render())
    }

    override fun getItemCount(): Int = drivers.size
}
