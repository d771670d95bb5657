package ai.cuddle.fragments

import ai.cuddle.adapters.ViewClickDispatcher
import ai.cuddle.models.chart.MultiMeasureCallback
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Options of a multi-measure trend chart's dropdown, opened from the chart's [multiMeasureCallback]; a tap closes it. */
class MultiMeasureTrendOptionsBottomSheet : BottomSheetDialogFragment() {
    var multiMeasureCallback: MultiMeasureCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = FrameLayout(inflater.context)
        view.setOnClickListener(ViewClickDispatcher(this))
        return view
    }
}
