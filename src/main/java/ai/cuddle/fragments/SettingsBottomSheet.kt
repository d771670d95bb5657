package ai.cuddle.fragments

import ai.cuddle.models.tableSettings.TablePivot
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The chart's settings sheet: closing it hands a chosen pivot on to the "pivot to compare" flow. */
class SettingsBottomSheet : BottomSheetDialogFragment() {
    var pivot: TablePivot? = null
    var callback: Callback? = null

    interface Callback {
        fun showPivotToCompare(pivot: TablePivot)
    }
}
