/*
 * Holds a permission row's name, its expand/collapse image and a FlowLayout panel, all found once
 * at construction.
 */
package ai.cuddle.adapters.holders

import ai.cuddle.salespulse.R
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wefika.flowlayout.FlowLayout

class EffectivePermissionHolder(view: View) : RecyclerView.ViewHolder(view) {
    var permissionName: TextView = view.findViewById(R.id.permissionName)
    var expandCollapseImage: ImageView = view.findViewById(R.id.expandCollapseImg)
    /**
     * itemView is the same view that was passed to the constructor, so this searches the same tree
     * as the lines above.
     */
    var effectivePermissionPanel: FlowLayout = itemView.findViewById(R.id.effectivePermissionPanel)
}
