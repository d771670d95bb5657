/*
 * A bottom sheet panel that offers the driver analysis of a query. The behaviour is attached when
 * the view is attached to a window, and only when its parent is a CoordinatorLayout; the peek
 * height goes straight to it. showDriverAnalysis replaces the content with a single tappable
 * title.
 */
package ai.cuddle.custom

import ai.cuddle.event.wrapper.AnalysisEvent
import ai.cuddle.models.answer.Query
import ai.cuddle.salespulse.R
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.greenrobot.eventbus.EventBus

class CustomDriverAnalysisBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val bottomSheetBehavior: BottomSheetBehavior<CustomDriverAnalysisBottomView> = BottomSheetBehavior()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (layoutParams as? CoordinatorLayout.LayoutParams)?.behavior = bottomSheetBehavior
    }

    fun setPeekHeight(height: Int) {
        bottomSheetBehavior.peekHeight = height
    }

    fun resetView() {
        removeAllViews()
    }

    /** Offers the driver analysis of an answer's query; a tap runs it on the analysis screen (AnalysisFragment). */
    fun showDriverAnalysis(query: Query, source: String) {
        resetView()
        val title = TextView(context)
        // A null label is formatted as an empty string.
        title.text = context.getString(R.string.DRIVER_ANALYSIS_BOTTOM_VIEW_TITLE, query.label ?: "")
        title.setOnClickListener {
            resetView()
            // The event is posted as sticky, so a subscriber that registers after the tap still
            // receives it; the panel empties itself first.
            EventBus.getDefault().postSticky(AnalysisEvent(query, source))
        }
        addView(title)
    }
}
