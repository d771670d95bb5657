package ai.cuddle.adapters.holders

import ai.cuddle.custom.AnswerActionButtonView
import ai.cuddle.custom.CustomAlternateVisualizationView
import ai.cuddle.custom.CustomDateFrequencyText
import ai.cuddle.salespulse.R
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

class AnswerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var chart = itemView.findViewById<ViewGroup>(R.id.chart)
    var dateTitle = itemView.findViewById<TextView>(R.id.dateTitle)
    var moreButton = itemView.findViewById<ImageView>(R.id.moreBtn)
    var cardTitle = itemView.findViewById<TextView>(R.id.cardTitle)

    init {
        val trackedStatusText = itemView.findViewById<TextView>(R.id.trackedStatusText)
    }

    var noDataFoundPanel = itemView.findViewById<ViewGroup>(R.id.noDataFoundPanel)
    var alternateVisualizationPanel=itemView.findViewById<CustomAlternateVisualizationView>(R.id.alternateVisualizationPanel)
    var visualisationLayout=itemView.findViewById<LinearLayout>(R.id.visualisation_layout)
    var settings=itemView.findViewById<TextView>(R.id.settings)
    var customDateFrequencyText =itemView.findViewById<CustomDateFrequencyText>(R.id.customDateFrequencyText)
    var recommendationPanel = itemView.findViewById<HorizontalScrollView>(R.id.cuddleRecommendationPanel)
    val seeAllPanel = itemView.findViewById<RelativeLayout>(R.id.seeAllPanel)
    val seeAllText = itemView.findViewById<TextView>(R.id.seeAllText)
    val seeAllImage = itemView.findViewById<ImageView>(R.id.seeAllImg)

    init {
        val parentLayout = itemView.findViewById<ConstraintLayout>(R.id.parentLayout)
    }

    val periodCrossOverPanel: ConstraintLayout = itemView.findViewById(R.id.periodCrossOverPanel)
    var periodCrossOverMessage: TextView = itemView.findViewById(R.id.periodCrossOverMessage)
    var periodCrossOverMessageTwo: TextView =itemView.findViewById(R.id.periodCrossOverMessageTwo)
    val benchmarkButton: AnswerActionButtonView = itemView.findViewById(R.id.benchmark_button)
    val segmentButton: AnswerActionButtonView = itemView.findViewById(R.id.segment_button)
    val dataBigPanel:LinearLayout=itemView.findViewById(R.id.dataBigPanel)
    val dataTooBigMessageText: TextView=itemView.findViewById(R.id.dataTooBigMessageText)
    val cardUpdateOnboardView:RelativeLayout=itemView.findViewById(R.id.cardUpdateOnboardin1)
    val onboardingUpdateDoneButton:LinearLayout=cardUpdateOnboardView.findViewById(R.id.onboardingUpdateDoneButton)
   val dataLargeMessagePanel:LinearLayout=itemView.findViewById(R.id.dataLargeMessagePanel)
   val dataLargeMessageText: TextView=itemView.findViewById(R.id.dataLargeMessageText)
  val infoText: TextView=itemView.findViewById(R.id.info_txt)
    val errorLayout: LinearLayout=itemView.findViewById(R.id.errorLayout)
}
