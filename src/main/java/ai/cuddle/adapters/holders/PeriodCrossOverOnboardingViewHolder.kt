/*
 * Holds the okayBtn TextView from the row view, looked up once when the holder is created.
 */
package ai.cuddle.adapters.holders

import ai.cuddle.salespulse.R
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class PeriodCrossOverOnboardingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var okayButton = itemView.findViewById<TextView>(R.id.okayBtn)
}
