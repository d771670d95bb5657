/*
 * Lists effective permissions as collapsible rows: the title is the first resource name, and a
 * hidden panel holds one text chip per resource. Tapping a row toggles the panel and turns the
 * arrow image.
 */
package ai.cuddle.adapters

import ai.cuddle.adapters.holders.EffectivePermissionHolder
import ai.cuddle.models.auth.permission.EffectivePermission
import ai.cuddle.salespulse.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class EffectivePermissionAdapter(
    private val context: Context,
    private val permissions: List<EffectivePermission>
) : RecyclerView.Adapter<EffectivePermissionHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EffectivePermissionHolder =
        EffectivePermissionHolder(
            LayoutInflater.from(context).inflate(R.layout.item_effective_permission, parent, false)
        )

    override fun onBindViewHolder(holder: EffectivePermissionHolder, position: Int) {
        // A null resources list binds as empty, leaving no title and no chips.
        val resources = permissions[position].resources.orEmpty()
        holder.permissionName.text = resources.firstOrNull()
        holder.effectivePermissionPanel.removeAllViews()
        for (resource in resources) {
            val chip = TextView(context)
            chip.text = resource
            // setPadding takes pixels, so these are 8 and 4 px, not dp.
            chip.setPadding(8, 4, 8, 4)
            holder.effectivePermissionPanel.addView(chip)
        }
        // Every bind starts with the panel collapsed, whatever the recycled row showed before.
        holder.effectivePermissionPanel.visibility = View.GONE
        holder.itemView.setOnClickListener {
            // The rotation below reads the visibility just set, so the arrow turns 180 degrees
            // when open and 0 when closed.
            holder.effectivePermissionPanel.visibility =
                if (holder.effectivePermissionPanel.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            holder.expandCollapseImage.rotation =
                if (holder.effectivePermissionPanel.visibility == View.VISIBLE) 180f else 0f
        }
    }

    override fun getItemCount(): Int = permissions.size
}
