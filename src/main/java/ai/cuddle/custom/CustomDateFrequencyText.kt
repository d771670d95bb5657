/*
 * Shows a horizontal row with a caller-supplied date TextView and an optional frequency label that
 * has a drop-down icon, and rebuilds that row on every bind call. bind takes the query and answer
 * from the domain's latest answer where present and otherwise from the domain itself. From them it
 * builds a list of trend cues and a temporal period, then attaches the click listeners. A tap on
 * the date calls onIntervalSelected with that period. A tap on the frequency label calls
 * onFrequencySelected with the cues, or goes to ViewClickDispatcher when there are none. The
 * listeners read callback and position from this view when clicked, so bind must run before any
 * tap.
 */
package ai.cuddle.custom

import ai.cuddle.AskApplication
import ai.cuddle.adapters.ViewClickDispatcher
import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.answer.Response
import ai.cuddle.models.query.interpretation.elements.period.AbstractTemporalElement
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat

class CustomDateFrequencyText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defaultFlags: Int = 0) :
        LinearLayout(context, attrs, defaultFlags) {

    /**
     * Owned by the caller and replaced on each bind; this view sets its text, color, visibility
     * and listener but never adds it as a child.
     */
    lateinit var dateTextView: TextView
    lateinit var frequencyTextView: TextView
    lateinit var callback: ICustomDateFrequencyCallback;
    /**
     * Row index handed back unchanged in both callback methods.
     */
    var position: Int = 0
    private var frequencyLabel: String? = null

    /**
     * One instance is reused by every frequency TextView across binds, giving a 16dp right margin
     * and vertical centering.
     */
    private val frequencyLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    init {
        ContextThemeWrapper(AskApplication.appContext, R.style.AnswerCardFrequencyTextStyle)
        this.orientation = HORIZONTAL
        frequencyLayoutParams.setMargins(Utility.dpToPxFromSystem(0), Utility.dpToPxFromSystem(0), Utility.dpToPxFromSystem(16), Utility.dpToPxFromSystem(0))
        frequencyLayoutParams.gravity = Gravity.CENTER_VERTICAL
    }


    fun bind(date: String?, frequencyText: String?, domain: AnswerDomain, callback: ICustomDateFrequencyCallback, position: Int, dateTextView: TextView) {
        // Drops the frequency TextView from the previous bind so repeated binds, such as recycled
        // rows, do not stack labels.
        removeAllViews()
        val contextThemeWrapper = ContextThemeWrapper(AskApplication.appContext, R.style.AnswerExplorePeriodDropDownText)
        this.position = position
        this.callback = callback
        this.dateTextView = dateTextView;
        this.dateTextView.text = date;
        this.dateTextView.setTextColor(Color.parseColor("#414c5b"))
        this.frequencyLabel = frequencyText
        if(date != null){
            this.dateTextView.visibility = View.VISIBLE
        }else {
            this.dateTextView.visibility = View.GONE
        }

        // The frequency TextView exists only for a non-null label; the early return further down
        // keeps later code from touching it otherwise.
        if (frequencyText != null) {
            val interval = SpannableString(frequencyText)
            this.frequencyTextView = TextView(contextThemeWrapper, null, 0)
            this.frequencyTextView.text = interval
            this.frequencyTextView.layoutParams = frequencyLayoutParams
            this.frequencyTextView.setTextSize(11.0f)
            this.frequencyTextView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, resources.displayMetrics), 1.0f)
            this.frequencyTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.custom_date_frequency_drop_down_icon, 0)
            addView(this.frequencyTextView)
        }

        val hasLatestAnswer = domain.latestAnswer != null
        // Each of query and answer comes from latestAnswer only when latestAnswer and that field
        // are both non-null; otherwise it falls back to the domain's own query or response.
        val query = if (domain.latestAnswer != null && domain.latestAnswer!!.query != null) domain.latestAnswer!!.query else domain.query
        val answer = if (domain.latestAnswer != null && domain.latestAnswer!!.answer != null) domain.latestAnswer!!.answer else domain.response
        // Cues are normalized to first-letter-capital form, so "MONTHLY" becomes "Monthly"; the
        // list stays null when the answer has no trend cues.
        var cues = answer?.cues?.trendCues?.map { it.lowercase().capitalize() }?.toMutableList()

        //Adding the current option if its not there
        if (cues == null && frequencyLabel != null && !frequencyLabel!!.equals(AskApplication.appContext.getString(R.string.ASK_CARD_CTA_SELECT_INTERVAL_TITLE))) cues = mutableListOf(frequencyLabel!!.lowercase().capitalize())

        // Stays an empty element when the query has no temporals, and is still given to the date
        // listener.
        var period: AbstractTemporalElement = AbstractTemporalElement()
        // With exactly one temporal the query's own element is used and changed in place: interval
        // becomes -1 when a latest answer exists or its token contains "including".
        if (query?.period?.temporals?.size == 1) {
            period = query.period!!.temporals!![0]!!
            if (hasLatestAnswer)
                period.interval = -1
            else {
                if (period.token != null && period.token!!.contains("including")) {
                    period.interval = -1
                }
            }
        } else if ((query?.period?.temporals?.size ?: 0) > 1) {
            // With several temporals only the first one's periodType is copied into the fresh
            // element.
            period!!.periodType = query?.period?.temporals?.get(0)!!.periodType
            period!!.interval = -1
        }
        this.dateTextView!!.setOnClickListener(DateTextClickListener(this, domain, answer, period))
        // Without a frequency label only the date listener is set.
        if (frequencyText == null) return
        // With no cues the label becomes the "not available" text, loses its icon, and clicks go
        // to ViewClickDispatcher.
        if (cues == null || cues.isEmpty()) {
            val cTA = SpannableString(context.getString(R.string.ASK_CARD_INTERVAL_NOT_AVAILABLE_TITLE))
            frequencyTextView?.setTextColor(ContextCompat.getColor(context, R.color.custom_date_text_color));
            frequencyTextView?.text = cTA
            frequencyTextView!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            frequencyTextView?.setOnClickListener(ViewClickDispatcher(this))
        } else {

            // Unless the label is the select-interval placeholder, the current label is put first
            // in the cues if it is missing, so the drop-down always offers it.
            if (!frequencyTextView!!.text.toString().equals(AskApplication.appContext.getString(R.string.ASK_CARD_CTA_SELECT_INTERVAL_TITLE))) {
                if (!cues!!.contains(frequencyTextView!!.text.toString())) {
                    cues!!.add(0, frequencyTextView!!.text.toString())
                }
            }
            frequencyTextView?.setOnClickListener(ActionClickListener(this, domain, cues))
        }
    }

    /**
     * Period is never null here because bind always passes an element.
     */
    private class DateTextClickListener(private val customDateFrequencySpan: CustomDateFrequencyText, private val domain: AnswerDomain, private val answer: Response?, private val period: AbstractTemporalElement?) : View.OnClickListener {

        override fun onClick(view: View) {
            customDateFrequencySpan.callback.onIntervalSelected(domain.documentId, domain.attachableIds, period!!, view.context.getString(R.string.ASK_CARD_CTA_SELECT_INTERVAL_TITLE), customDateFrequencySpan.position)
        }
    }

    private class ActionClickListener(private val customDateFrequencySpan: CustomDateFrequencyText, private val domain: AnswerDomain, private val cues: MutableList<String>) : View.OnClickListener {

        /**
         * Reads the label text at click time and passes the same cues list that bind built.
         */
        override fun onClick(view: View) {
            if (cues.isNotEmpty()) {
                customDateFrequencySpan.callback.onFrequencySelected(customDateFrequencySpan.frequencyTextView.text.toString(), cues, view.context.getString(R.string.ASK_CARD_CTA_SELECT_INTERVAL_TITLE), customDateFrequencySpan.position)
            }
        }

    }

    /**
     * Implemented by the host to react to taps; position identifies which row was tapped.
     */
    interface ICustomDateFrequencyCallback {
        fun onIntervalSelected(queryId: String, attachableIds: List<String>, abstractTemporalElement: AbstractTemporalElement, title: String?, position: Int)

        fun onFrequencySelected(selectedFrequency: String, cuesList: MutableList<String>, title: String, position: Int)

        fun onCustomIntervalRequested()
    }
}
