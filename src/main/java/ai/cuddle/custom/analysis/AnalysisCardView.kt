/*
 * Builds one analysis card: a chart picked from the answer's visualisation types, a row of
 * highlighted narrative sentences from the answer's supplementary info, a title and a period
 * caption. bindAnalysis fills every part in one pass from an Analysis. The chart's first layout
 * pass triggers resizeWebViews, which asks each rendered web view to report its content height.
 * The nested AnalysisNLGView is the container inflated once for each narrative sentence and added
 * to the card's nlgPanel.
 */
package ai.cuddle.custom.analysis

import ai.cuddle.AskApplication
import ai.cuddle.databinding.AnalysisCardViewBinding
import ai.cuddle.databinding.DriverAnalysisNlgViewBinding
import ai.cuddle.models.analysis.Analysis
import ai.cuddle.models.query.interpretation.LinguisticProperties
import ai.cuddle.salespulse.R
import ai.cuddle.utils.AnswerInterpretationUtils
import ai.cuddle.utils.WidgetUtil
import ai.cuddle.utils.dpToPx
import ai.cuddle.widget.callbacks.BaseJavascriptCallback
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import java.util.Locale
import kotlin.jvm.internal.Intrinsics

class AnalysisCardView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int= 0)
    : RelativeLayout(context, null) {

    /**
     * Set once in init and never cleared; requiredBinding throws if it is read while null.
     */
    private var binding: AnalysisCardViewBinding? = null
    private val requiredBinding get() = binding!!
    /**
     * Inflates driver_analysis_nlg_view, attaches it as the only child, and exposes its binding so
     * bindAnalysis can set the sentence text.
     */
    class AnalysisNLGView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
        : RelativeLayout(context, null) {

        var binding: DriverAnalysisNlgViewBinding? = null
        init {
            val view = LayoutInflater.from(context).inflate(R.layout.driver_analysis_nlg_view, this, false)

            binding = DriverAnalysisNlgViewBinding.bind(view)


            addView(view)
        }
    }
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.analysis_card_view, this, false)

        binding = AnalysisCardViewBinding.bind(view)


        addView(view)
    }


    /**
     * Nothing is rendered when the answer is null, not even the title or period caption, because
     * the method returns before reaching them.
     */
    fun bindAnalysis(analysis: Analysis, i: Int, fragmentTAG: String) {
        if (analysis.answer==null) return

        val supportedTypes = mutableListOf<String>()


            // The preferred type is added first, so it wins over suggested types whenever
            // WidgetUtil supports it.
            val preferredType = analysis.answer!!.visualisation?.preferredType?.type
            if (preferredType != null && WidgetUtil.isSupportedType(preferredType))
                supportedTypes.add(preferredType)


        // Suggested types keep their given order and are appended after the preferred type; a
        // duplicate of the preferred type does no harm because only the first entry is used.
        if (analysis.answer!!.visualisation?.suggestedTypes != null) {
            supportedTypes.addAll(
                analysis.answer!!.visualisation!!.suggestedTypes!!.filter {
                    WidgetUtil.isSupportedType(it.type!!)
                }.map {
                    it.type!!
                }
            )
        }

        // Only the first supported type is rendered; with an empty list the chart is left
        // untouched. Inside apply, this is the chosen type string.
        supportedTypes.firstOrNull()?.apply {
            val query = analysis.query!!
            val answer = analysis.answer!!
            val answerDomain = answer

            // Height is reset to wrap content before rendering so that the new widget, not a size
            // left over from an earlier bind, sets the chart height.
            requiredBinding.chart.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            requiredBinding.chart.requestLayout()

            try {
                var renderedWidget = WidgetUtil(
                    this,
                        answerDomain,
                        requiredBinding.chart.context,
                        showLegend = true,
                        showTitle = true,
                        showFilters = false,
                        showLabels = false,
                        hasSort = true,
                        summaryView = false)
                .render()

                renderedWidget.let {
                    it.isVerticalScrollBarEnabled = false
                    it.isHorizontalScrollBarEnabled = false
                    it.isLongClickable = false
                }

                requiredBinding.chart.removeAllViews()
                renderedWidget.id = View.generateViewId()

                requiredBinding.chart.requestLayout()
                requiredBinding.chart.addView(renderedWidget)

                requiredBinding.chart.visibility = View.VISIBLE
                // The listener removes itself on the first layout change, so resizeWebViews runs
                // once for each bind, after the chart has real dimensions.
                requiredBinding.chart.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // once the chart is laid out, let the web views report their content height
                        requiredBinding.chart.removeOnLayoutChangeListener(this)
                        resizeWebViews()
                    }
                })

                // Only trend-like types get the JavaScript bridge named cuddleV2. The cast throws
                // if render returned something other than a WebView, and that exception is caught
                // below.
                when (this.uppercase(Locale.getDefault())) {
                    "MULTI_MEASURE_TREND", "TARGETED_AGAINST_TREND",
                    "TREND" -> {
                        (renderedWidget as WebView).addJavascriptInterface(BaseJavascriptCallback(query, fragmentTAG, null), "cuddleV2")
                    }
                }
            } catch (e:Exception) {
                // A failure anywhere in rendering leaves the chart in whatever state it had
                // reached; the rest of the card is still bound.
                e.printStackTrace()
            }
        }


        // The run block returns null on every path, so autoAnalysis is always null and the block
        // runs only to add narrative views. Casts here are unchecked: a payload with a different
        // shape throws ClassCastException, which nothing in this method catches.
        val autoAnalysis = analysis.answer?.supplementaryInfo?.run {
            if (this is Map<*, *>) {
                val map = (this) as Map<String, Any>
                if (map.containsKey("DRIVER_AUTO_ANALYSIS")) {
                    val autoAnalysis = (map["DRIVER_AUTO_ANALYSIS"]) as Map<String, Any>
                    if (autoAnalysis.containsKey("subTitles")) {
                        val subTitles = autoAnalysis["subTitles"] as List<Map<String, *>>

                        // The index counts every subtitle, including those without text, so
                        // margins follow the position in the subtitles list. With three entries,
                        // index 0 gets a 25dp left and 5dp right margin, and index 2 gets 5dp left
                        // and 25dp right.
                        subTitles.forEachIndexed { index: Int, map: Map<String, *> ->

                            if (map.containsKey("text")) {
                                val nlgView = AnalysisNLGView(context ?: AskApplication.appContext)

                                val linguisticSpecifiers = mutableListOf<Map<String, *>>()
                                if (map.containsKey("metadata")) linguisticSpecifiers.addAll(map["metadata"] as List<Map<String, *>>)
                                // Two leading spaces reserve room for the icon span placed on
                                // character 0 below.
                                val nlgText = Intrinsics.stringPlus("  ", map["text"] as String)

                                val spannableString = SpannableString(nlgText)
                                // A specifier is applied only if it has startIndex, text and a
                                // String sentimentType; any sentiment other than POSITIVE or
                                // NEGATIVE is ignored.
                                if (linguisticSpecifiers.isNotEmpty())
                                    linguisticSpecifiers.forEach { specifier ->
                                        if(specifier.containsKey("startIndex") && specifier.containsKey("text")
                                        && specifier.containsKey("sentimentType") && specifier["sentimentType"] is String) {
                                            val sentimentTypeString = specifier["sentimentType"] as String
                                            // Shifted by 2 for the prefix: startIndex 5 with text
                                            // rose covers characters 7 to 11 of the padded string.
                                            val startIndex = (specifier["startIndex"] as Int) + 2
                                            val highlightText = specifier["text"] as String
                                            if (sentimentTypeString == LinguisticProperties.SentimentType.POSITIVE.name) {
                                                spannableString.setSpan(StyleSpan(Typeface.BOLD), startIndex, startIndex + highlightText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                                                spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(nlgView.context, R.color.sentiment_green)), startIndex, startIndex + highlightText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                                            }
                                            else if (sentimentTypeString == LinguisticProperties.SentimentType.NEGATIVE.name) {
                                                spannableString.setSpan(StyleSpan(Typeface.BOLD), startIndex, startIndex + highlightText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                                                spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(nlgView.context, R.color.sentiment_red)), startIndex, startIndex + highlightText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                                            }
                                        }
                                    }
                                val icon = ContextCompat.getDrawable(nlgView.context, 2131230962)
                                // The icon is drawn 20dp square and replaces the first leading
                                // space; if the drawable is missing, the text keeps plain padding.
                                icon?.setBounds(0, 0, 20.dpToPx(), 20.dpToPx())
                                icon?.run {
                                    spannableString.setSpan(ImageSpan(icon, ImageSpan.ALIGN_CENTER), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                }

                                nlgView.binding!!.nlgTextView.text =
                                    spannableString

                                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                lp.setMargins(if (index==0) 25.dpToPx() else 5.dpToPx(), 0, if (index==subTitles.size - 1) 25.dpToPx() else 5.dpToPx(), 0)
                                requiredBinding.nlgPanel.addView(nlgView, lp)
                            }
                        }
                    }
                }
                null
            } else null

        }

        // The elvis operator binds tighter than !=, and autoAnalysis is null, so this is true
        // exactly when the title text is non-null, which makes title!! hold. Otherwise the title
        // comes from the query interpretation.
        if (analysis.title?.text ?: autoAnalysis != null)
            requiredBinding.answerTitle.text = analysis.title!!.text
        else
            AnswerInterpretationUtils.setInterpretationText(
                analysis.query,
                requiredBinding.answerTitle, false, false)

        val periodTitle = AnswerInterpretationUtils.describeInterval(context, analysis.query)

        // A description that equals the select-interval placeholder string becomes empty, so the
        // caption never shows the placeholder.
        val intervalTitle = if (periodTitle==AskApplication.appContext.getString(
                    R.string.ASK_CARD_CTA_SELECT_INTERVAL_TITLE))
            "" else periodTitle

        val periodGroup = AnswerInterpretationUtils.getPeriodTitleFor(analysis.answer)
        val groupTitle = if (periodGroup==AskApplication.appContext.getString(
                    R.string.PERIOD_SELECTOR_TITLE))
            "" else periodGroup

        // The two parts are joined with a space, so an empty part leaves a leading or trailing
        // space.
        requiredBinding.periodTitle.text = "$groupTitle $intervalTitle"
    }

    // position of the card among the analysis output's cards
    private var order = 0

    fun setOrder(order: Int) {
        this.order = order
    }

    /**
     * Runs a script in each direct WebView child of the chart that passes the page body's
     * offsetHeight to window.WebViewResizer.processHeight; other children are skipped.
     */
    fun resizeWebViews() {

        requiredBinding.chart.children.forEach {
            if (it is WebView)
                it.loadUrl("javascript:window.WebViewResizer.processHeight(document.querySelector('body').offsetHeight);")

        }
    }


}
