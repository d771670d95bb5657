package ai.cuddle.fragments

import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.models.tableSettings.TablePivot
import ai.cuddle.utils.Utility
import ai.cuddle.utils.showDialogSafely
import android.webkit.ValueCallback
import androidx.fragment.app.Fragment

/** Result of the chart page's getVizSettings(): the table's pivot state, shown in the "pivot to compare" sheet. */
class VizSettingsCallback private constructor(
    private val fragment: Fragment,
    private val kind: Int
) : ValueCallback<String> {

    constructor(fragment: ShowMoreAskFragment) : this(fragment, 0)

    constructor(fragment: ShowMoreFragment, kind: Int) : this(fragment as Fragment, kind)

    override fun onReceiveValue(value: String?) {
        if (value.isNullOrEmpty() || value == "null" || !fragment.isAdded) return
        try {
            // evaluateJavascript hands back a JSON value; a string result is itself quoted JSON
            val mapper = Utility.createObjectMapper()
            val json = if (value.startsWith("\"")) mapper.readValue(value, String::class.java) else value
            val tablePivot = mapper.readValue(json, TablePivot::class.java)
            val sheet = PivotToCompareBottomSheet()
            sheet.tablePivot = tablePivot
            sheet.showDialogSafely(fragment.parentFragmentManager, "PIVOT_TO_COMPARE_$kind")
        } catch (e: Exception) {
            LoggerUtility.log("VizSettingsCallback", "Viz settings not readable: " + e.message)
        }
    }
}
