/*
 * Caches the view references for one answer card row in a RecyclerView, so a binding adapter can
 * show, hide or fill them without searching the layout again on each bind. The views cover the
 * chart, the titles and the many optional panels: no data, alternate visualisation,
 * recommendations, see-all, period cross-over, oversized data, update onboarding and error. Every
 * lookup runs once, when the holder is created, and Kotlin runs property initializers and init
 * blocks in the order they are declared. Each property is a @JvmField, so Java callers read it as
 * a plain public field with no getter or setter.
 */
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
    /**
     * Properties with no declared type take the platform type that findViewById returns. The ones
     * from periodCrossOverPanel on declare their view type explicitly.
     */
    @JvmField var chart = itemView.findViewById<ViewGroup>(R.id.chart)
    @JvmField var dateTitle = itemView.findViewById<TextView>(R.id.dateTitle)
    @JvmField var moreButton = itemView.findViewById<ImageView>(R.id.moreBtn)
    @JvmField var cardTitle = itemView.findViewById<TextView>(R.id.cardTitle)

    init {
        val trackedStatusText = itemView.findViewById<TextView>(R.id.trackedStatusText)
    }

    @JvmField var noDataFoundPanel = itemView.findViewById<ViewGroup>(R.id.noDataFoundPanel)
    @JvmField var alternateVisualizationPanel=itemView.findViewById<CustomAlternateVisualizationView>(R.id.alternateVisualizationPanel)
    @JvmField var visualisationLayout=itemView.findViewById<LinearLayout>(R.id.visualisation_layout)
    @JvmField var settings=itemView.findViewById<TextView>(R.id.settings)
    @JvmField var customDateFrequencyText =itemView.findViewById<CustomDateFrequencyText>(R.id.customDateFrequencyText)
    @JvmField var recommendationPanel = itemView.findViewById<HorizontalScrollView>(R.id.cuddleRecommendationPanel)
    @JvmField val seeAllPanel = itemView.findViewById<RelativeLayout>(R.id.seeAllPanel)
    @JvmField val seeAllText = itemView.findViewById<TextView>(R.id.seeAllText)
    @JvmField val seeAllImage = itemView.findViewById<ImageView>(R.id.seeAllImg)

    init {
        val parentLayout = itemView.findViewById<ConstraintLayout>(R.id.parentLayout)
    }

    @JvmField val periodCrossOverPanel: ConstraintLayout = itemView.findViewById(R.id.periodCrossOverPanel)
    @JvmField var periodCrossOverMessage: TextView = itemView.findViewById(R.id.periodCrossOverMessage)
    @JvmField var periodCrossOverMessageTwo: TextView =itemView.findViewById(R.id.periodCrossOverMessageTwo)
    @JvmField val benchmarkButton: AnswerActionButtonView = itemView.findViewById(R.id.benchmark_button)
    @JvmField val segmentButton: AnswerActionButtonView = itemView.findViewById(R.id.segment_button)
    @JvmField val dataBigPanel:LinearLayout=itemView.findViewById(R.id.dataBigPanel)
    @JvmField val dataTooBigMessageText: TextView=itemView.findViewById(R.id.dataTooBigMessageText)
    @JvmField val cardUpdateOnboardingPanel:RelativeLayout=itemView.findViewById(R.id.cardUpdateOnboardin1)
    /**
     * This looks inside cardUpdateOnboardingPanel rather than the whole item. It must therefore
     * stay below that property, because Kotlin initializes properties top to bottom and would
     * otherwise read the panel before it is assigned.
     */
    @JvmField val onboardingUpdateDoneButton:LinearLayout=cardUpdateOnboardingPanel.findViewById(R.id.onboardingUpdateDoneButton)
   @JvmField val dataLargeMessagePanel:LinearLayout=itemView.findViewById(R.id.dataLargeMessagePanel)
   @JvmField val dataLargeMessageText: TextView=itemView.findViewById(R.id.dataLargeMessageText)
  @JvmField val infoText: TextView=itemView.findViewById(R.id.info_txt)
    @JvmField val errorLayout: LinearLayout=itemView.findViewById(R.id.errorLayout)
}
