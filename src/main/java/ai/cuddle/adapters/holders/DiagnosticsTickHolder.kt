/*
 * Wraps an item view for a tick entry in a diagnostics list. It exposes no view properties, so
 * only the inherited itemView is reachable.
 */
package ai.cuddle.adapters.holders

import ai.cuddle.salespulse.R
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView

class DiagnosticsTickHolder (view: View) : RecyclerView.ViewHolder(view) {
    init {
        val layout: RelativeLayout = view.findViewById(R.id.tickGIF)
    }
}
