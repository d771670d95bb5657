/*
 * Holds the image and the content layout of one driver item in a RecyclerView, each found by id
 * once when the holder is built.
 */
package ai.cuddle.adapters.holders

import ai.cuddle.salespulse.R
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView

class DriversViewHolder (view: View) : RecyclerView.ViewHolder(view) {
    init {
        val parentLayout: RelativeLayout = view.findViewById(R.id.parentContainer)
    }

    val driverImage: ImageView = view.findViewById(R.id.driver_image)
    val driverContent:RelativeLayout =  view.findViewById(R.id.driver_content)
}
