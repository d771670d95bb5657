/*
 * Holds one grid cell of a multi-trackboard view: the track title, the answer and no-preview
 * texts, and a no-data error text. It also holds nested outer and inner cards, a container for a
 * web widget and a background layout, each found once when the holder is built.
 */
package ai.cuddle.adapters.holders

import ai.cuddle.salespulse.R
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

class MultiTrackboardGridHolder (view: View): RecyclerView.ViewHolder(view){
    var answerText: TextView= view.findViewById(R.id.answerText)
    var noPreviewText: TextView= view.findViewById(R.id.nopreviewText)
    var trackTitleText: TextView= view.findViewById(R.id.trackTitleText)
    /**
     * From here on, lookups use itemView instead of view. RecyclerView.ViewHolder keeps the
     * constructor argument as itemView, so both search the same tree.
     */
    var cardView: CardView = itemView.findViewById(R.id.cardView)
    var OuterCardView: CardView = itemView.findViewById(R.id.outer_card_view)
    var noDataFoundErrorText: TextView=itemView.findViewById(R.id.noDataFoundErrorText)
    var webWidgetContainer:RelativeLayout=itemView.findViewById(R.id.webWidgetContainer)
    var background:ConstraintLayout=itemView.findViewById(R.id.background)
}
