/*
 * Builds a vertical card from a hidden check box, the title and a chart container, added in that
 * order. bind keeps the answer, its index and the callback, sets the first non-null title, and
 * draws a chart only for a loaded answer that names a preferred visualisation type, recording
 * which case happened in loaded. In selection mode the box shows, and ticking it records the
 * answer's insight as the selection. The companion puts a dot span into the title and toggles the
 * box on a tap.
 */
package ai.cuddle.custom.curatedanalysis

import ai.cuddle.AskApplication
import ai.cuddle.UndoSnackbarListener
import ai.cuddle.custom.span.AnswerQIDotSpan
import ai.cuddle.models.curatedanalysis.DisplayTitle
import ai.cuddle.models.tracks.TrackedInsightMetadata
import ai.cuddle.models.tracks.Tracks
import ai.cuddle.salespulse.R
import ai.cuddle.utils.WidgetUtil
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

/** One answer card of a curated analysis: title, chart, and a check box in selection mode. */
class CuratedAnalysisCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var loaded = false
    var selected: TrackedInsightMetadata? = null
    var tracks: Tracks? = null
    var index = 0
    var addTrackCallback: (Tracks) -> Unit = {}
    private var selectionMode = false
    private val selectBox = CheckBox(context)
    val titleText = TextView(context)
    private val chartContainer = FrameLayout(context)

    init {
        orientation = VERTICAL
        selectBox.visibility = GONE
        // The insight ID comes from the answer itself, else from its query, and may be null;
        // unticking sets the selection back to null.
        selectBox.setOnCheckedChangeListener { _, checked ->
            selected = if (checked) TrackedInsightMetadata(tracks?.insightID ?: tracks?.query?.insightID) else null
        }
        addView(selectBox)
        addView(titleText)
        addView(chartContainer)
        setOnClickListener(UndoSnackbarListener(this, context))
    }

    fun setSelectionMode(isSelectionMode: Boolean) {
        selectionMode = isSelectionMode
        selectBox.visibility = if (isSelectionMode) VISIBLE else GONE
        // Unticking a ticked box fires the listener above, so leaving selection mode also drops
        // the selection.
        if (!isSelectionMode) selectBox.isChecked = false
    }

    fun bind(
        tracks: Tracks,
        index: Int,
        showInLandscape: Boolean,
        parentPosition: Int,
        displayTitle: DisplayTitle?,
        addTrackCallback: (Tracks) -> Unit
    ) {
        this.tracks = tracks
        this.index = index
        this.addTrackCallback = addTrackCallback
        titleText.text = tracks.customTitle ?: tracks.title ?: tracks.question ?: tracks.query?.label ?: ""
        // Cleared first, so a rebound card keeps no chart from its previous answer, even when the
        // new answer is not drawn.
        chartContainer.removeAllViews()
        val type = tracks.answer?.visualisation?.preferredType?.type
        if (tracks.isLoadingDoc == true || tracks.answer == null || type == null) {
            loaded = false
            return
        }
        loaded = true
        chartContainer.addView(WidgetUtil(type, tracks, context, 0.0, tracks.autoScaleYAxis, false, true).render())
    }

    companion object {
        @JvmStatic
        fun applyDotSpan(spannable: SpannableString, dotText: String, cardView: CuratedAnalysisCardView, index: Int?) {
            // A null or -1 index leaves the title as it was.
            if (index != null && index != -1) {
                // The dot takes the title's current text size in px, so that size should be set
                // before this is called.
                val span = AnswerQIDotSpan(
                    ContextCompat.getColor(AskApplication.appContext, R.color.dark_indigo),
                    dotText,
                    cardView.titleText.textSize.toInt()
                )
                // Example: index 4 with a 3-character dot text spans 4 to 7; the inclusive ends
                // let the span grow over text inserted at either edge.
                spannable.setSpan(span, index, dotText.length + index, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                cardView.titleText.text = spannable
            }
        }

        /** In selection mode a tap ticks the card. */
        @JvmStatic
        fun onCardClick(card: CuratedAnalysisCardView, context: Context, view: View) {
            if (card.selectionMode) card.selectBox.isChecked = !card.selectBox.isChecked
        }
    }
}
