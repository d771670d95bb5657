/*
 * Wraps an item view for RecyclerView and adds no binding or state of its own.
 */
package ai.cuddle.adapters.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BackToTopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
