/*
 * Inflates a layout into this CoordinatorLayout, caches its image views, group and dropdown, and
 * maps visualization type names to drawable icons. showVisualization reveals the dropdown, hides
 * the group, and sets the selected image from the data point type, falling back to the first entry
 * of the type list. The lookups in init must finish before showVisualization runs, since it
 * dereferences selectedImage with !!.
 */
package ai.cuddle.custom

import ai.cuddle.salespulse.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout

class CustomAlternateVisualizationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr) {

    var inflatedView: View? = null
    private var imageView: ImageView? = null
    private var imageView2: ImageView? = null
    var visualizationGroup: Group? = null
    var visualizationDropdown: RelativeLayout? = null
    var selectedImage: ImageView? = null

    interface ICustomAlternateVisualizationListener {

    }

    init {
        val inflater = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // the later findViewById calls search this view's own children.
        inflatedView = inflater.inflate(R.layout.alternate_visualization_layout, this)
        if (inflatedView != null) imageView = inflatedView?.findViewById<ImageView>(R.id.image1)
        if (inflatedView != null) imageView2 =
            inflatedView?.findViewById<ImageView>(R.id.image2)
        visualizationGroup = inflatedView?.findViewById<Group>(R.id.alt_vis_group)
        visualizationDropdown =
            inflatedView?.findViewById<RelativeLayout>(R.id.visualizationDropdown)
        selectedImage =
            inflatedView?.findViewById<ImageView>(R.id.alt_vis_selected_image)
    }

    @JvmOverloads
    fun setVisualizationImage(
        imageView: ImageView,
        type: String
    ) {

        // Uppercasing makes matching case-insensitive: "trend" selects visualization_trend.
        // TARGETED_AGAINST_BAR reuses the bar icon, and any unlisted type leaves the image
        // unchanged.
        when (type.uppercase()) {
            "ACHIEVEMENT_RING" -> imageView.setImageResource(ai.cuddle.salespulse.R.drawable.ic_target_chart)
            "BAR" -> imageView.setImageResource( ai.cuddle.salespulse.R.drawable.visualization_bar)
            "COLUMN" -> imageView.setImageResource(ai.cuddle.salespulse.R.drawable.visualization_column)
            "LIST" -> imageView.setImageResource(ai.cuddle.salespulse.R.drawable.visualization_list)
            "TABLE" -> imageView.setImageResource(ai.cuddle.salespulse.R.drawable.visualization_table)
            "TARGETED_AGAINST_BAR" -> imageView.setImageResource(
                ai.cuddle.salespulse.R.drawable.visualization_bar
            )

            "TARGETED_AGAINST_TREND", "TREND", "MULTI_MEASURE_TREND" -> imageView.setImageResource(
                ai.cuddle.salespulse.R.drawable.visualization_trend
            )
        }
    }

    @JvmOverloads
    fun showVisualization(
        visualizationTypeList: List<String?>,
        dataPointType: String?) {
        visualizationDropdown?.visibility = View.VISIBLE
        visualizationGroup?.visibility = View.GONE
        // The list must be non-empty, because its first element is read before the null check.
        val visTypeValues = visualizationTypeList[0]

        // A non-null data point type takes priority over the list.
        if(dataPointType !== null) {
            setVisualizationImage(selectedImage!!, dataPointType)
        } else {
            // A null first element fails at the !! assertion.
            setVisualizationImage(selectedImage!!, visualizationTypeList[0]!!)
        }
    }



}
