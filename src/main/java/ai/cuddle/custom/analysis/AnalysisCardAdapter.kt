/*
 * Parses one summary item from its JSON once, when the adapter is built, and serves that item's
 * analyses as list entries. Each getView builds a new AnalysisCardView rather than reusing
 * convertView, gives it full width and content height, and binds it with the analysis, its
 * position and a source label.
 */
package ai.cuddle.custom.analysis

import ai.cuddle.AskApplication
import ai.cuddle.models.analysis.Analysis
import ai.cuddle.models.analysis.SummaryItem
import ai.cuddle.utils.Utility
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout

/** The cards of one summary item (given as its JSON) of an analysis output: an AnalysisCardView per analysis. */
class AnalysisCardAdapter(val context: Context?, json: String, val section: String) : BaseAdapter() {

    private val summaryItem = Utility.createObjectMapper().readValue(json, SummaryItem::class.java)

    /**
     * A null analysis list counts as zero entries, so the list never asks getItem for a position
     * in that case.
     */
    override fun getCount(): Int = summaryItem.analysis?.size ?: 0

    override fun getItem(position: Int): Analysis = summaryItem.analysis!![position]

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * With no context given, the card is built on the application context.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View =
        AnalysisCardView(context ?: AskApplication.appContext).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // The summary item's own source wins; the section passed in is used only when that
            // source is null.
            bindAnalysis(getItem(position), position, summaryItem.source ?: section)
        }
}
