/*
 * Shows one explore pill as a card: a title, a chart built by WidgetUtil, a shimmer while the
 * answer loads, a no-data panel and a "see all" panel. configure must run first, because it fills
 * the lateinit fields, wraps the pill in an ExploreModel, builds an ExploreViewModel with this
 * view as its callbacks, starts a TaskRunnable thread and draws the loading state. The
 * IViewModelCallbacks methods onNext, onComplete and onError then receive the model. They either
 * remove the card from parentView or call updateView, which picks a supported chart type and
 * passes it to renderChart. A tap toggles selection when the checkbox is visible and otherwise
 * posts an ExploreAnswerClickEvent, while WebView charts report back through
 * ExploreJavascriptCallback.
 */
package ai.cuddle.custom.explore

import ai.cuddle.AskApplication
import ai.cuddle.TaskRunnable
import ai.cuddle.adapters.ViewClickDispatcher
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.common.utils.Constants
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.event.wrapper.ExploreAnswerClickEvent
import ai.cuddle.event.wrapper.MultiMeasureTrendEvent
import ai.cuddle.models.PillsDomain
import ai.cuddle.models.answer.CATEGORY
import ai.cuddle.models.answer.explore.UserContextRelationVO
import ai.cuddle.models.answer.visualization.PreferredType
import ai.cuddle.models.chart.MultiMeasureCallback
import ai.cuddle.models.vo.BaseModel
import ai.cuddle.models.vo.ExploreModel
import ai.cuddle.salespulse.R
import ai.cuddle.utils.AnswerInterpretationUtils
import ai.cuddle.utils.Utility
import ai.cuddle.utils.WidgetUtil
import ai.cuddle.viewmodel.AbstractViewModel
import ai.cuddle.viewmodel.ExploreViewModel
import ai.cuddle.viewmodel.IViewModelCallbacks

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.facebook.shimmer.ShimmerFrameLayout

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * ExploreView - Creates the card view for the Explore Recommended Pills.
 */
class ExploreView : RelativeLayout, IViewModelCallbacks {
    /**
     * Data Elements
     */
    lateinit var answer: PillsDomain
    /**
     * Set by configure and sent in ExploreAnswerClickEvent, so a tap before configure throws
     * UninitializedPropertyAccessException.
     */
    lateinit var source: String
    lateinit var relationVO: UserContextRelationVO
    private var selectable: Boolean? = null
    /**
     * configure appends the pill here and passes this list to the view model as pillDomainList;
     * onNext replaces it with the pills that have a response, and onError reads index 0.
     */
    private var pillDomains: MutableList<PillsDomain> = mutableListOf()
    /**
     * Built in the constructor from the generated id, for example id 42 gives "EXPLORE_42";
     * renderChart passes it to each ExploreJavascriptCallback, which stamps it on posted
     * MultiMeasureCallback events so each card's events can be told apart.
     */
    var javascriptCallbackSource: String? = null
    private lateinit var groupType: String
    /**
     * Holds the last view returned by WidgetUtil.render; sendTrendEvent casts it to WebView and
     * updateWidgetHeight checks for one.
     */
    private var chartView: View? = null

    /**
     * View Elements
     */
    private lateinit var titleView: TextView
    private lateinit var chart: RelativeLayout
    private lateinit var chartShimmer: ShimmerFrameLayout
    private lateinit var noDataPanel: RelativeLayout
    private lateinit var showMorePanel: RelativeLayout
    private lateinit var seeAllText: TextView
    private lateinit var seeAllImg: ImageView
    /**
     * Its visibility decides what onSelectButtonClick does, and its checked state drives the
     * selected property.
     */
    var selectButton: CheckBox? = null
    private var rootView: CardView? = null
    lateinit var parentView: ViewGroup
    /**
     * When non-null, updateView shows this highlighted text instead of the query label.
     */
    private var title: String? = null
    /**
     * fullWidth, numeric and parentHeight come from configure and are read only by the chart
     * sizing in updateView.
     */
    private var fullWidth: Boolean = false
    private var numeric: Boolean = false
    private var parentHeight: Int = 0
    var viewModel: ExploreViewModel? = null
    var callback: IExploreViewCallback? = null

    /**
     * Flags
     */
    var expanded: Boolean = false
    var compact: Boolean = false

    /**
     * super receives null instead of attrs, and defStyleAttr and defStyleRes are not used. The
     * constructor inflates the card layout, looks up its child views and gives the card a fresh
     * id.
     */
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : super(context, null) {
        inflate(context, R.layout.explore_card_layout, this)
        titleView = findViewById(R.id.exploreAnswerTitle)
        chart = findViewById(R.id.chart)
        chartShimmer = findViewById(R.id.chartShimmerLayout)
        noDataPanel = findViewById(R.id.noDataFoundPanel)
        showMorePanel = findViewById(R.id.showMorePanel)
        seeAllText = findViewById(R.id.seeAllText)
        seeAllImg = findViewById(R.id.seeAllImg)
        selectButton = findViewById(R.id.selectButton)
        rootView = findViewById(R.id.rootView)
        // The id must be generated before the next line so that each card gets its own callback
        // source string.
        id = View.generateViewId()
        javascriptCallbackSource = "EXPLORE_$id"
        selectButton?.setOnClickListener { onSelectButtonClick() }
    }

    /**
     * Function that is used for on Select Button Click
     */
    fun onSelectButtonClick() {
        // When the checkbox is shown, a tap flips its state and recolours the card; otherwise the
        // tap opens the pill.
        if (selectButton?.visibility == View.VISIBLE) {
            selectButton?.let { it.isChecked = !it.isChecked }
            val isChecked = selectButton?.isChecked ?: false
            setSelectedBackground(isChecked, context)
        } else {
            // loadViewStep runs in a new scope on the IO dispatcher and is not awaited, so the
            // event below is posted right away.
            CoroutineScope(Dispatchers.IO).launch {
                loadViewStep()
            }
            // Needs answer, source, relationVO and groupType, all of which configure sets.
            val event = ExploreAnswerClickEvent(answer, null, source, this@ExploreView.relationVO, groupType)
            EventBus.getDefault().post(event)
        }
    }

    /**
     * Function that handles Data and passes it to the respective view
     */
    override fun onNext(model: BaseModel?, viewModel: AbstractViewModel<*>?) {
        // Only an ExploreModel paired with an ExploreViewModel is handled, and any other pair is
        // ignored.
        if (model is ExploreModel && viewModel is ExploreViewModel) {
            // Keeps only pills that carry a response; the !! throws if pillDomainList is null.
            val filteredPillDomains = model.pillDomainList?.filter { it.response != null }?.toMutableList()
            pillDomains = filteredPillDomains!!
            // If no pill has a response, answer keeps the pill that configure stored.
            if (pillDomains.size > 0) {
                answer = pillDomains[0]
            }

            /*
             * No Result Found case Where , No result found in the response list
             */

            if (answer.response != null && (answer.response.result == null || answer.response.result?.isEmpty() == true)) {
                parentView.removeView(this)
                callback?.onRemoved()
                return
            }
            updateView(title)
        }

    }

    /**
     * Used to send event to EventBus
     */
    fun sendTrendEvent(event: MultiMeasureTrendEvent) {
        // Serialises the event to JSON and calls updateWidget in the page. It does nothing before
        // a chart exists and throws ClassCastException if the chart is not a WebView.
        chartView?.let {
            (it as WebView).loadUrl("javascript:updateWidget(${Utility.createObjectMapper().writeValueAsString(event)})")
        }
    }

    /**
     * Called when data response is received and view has to be updated
     */
    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    fun updateView(title: String?) {
        // A null answer.response means the data is still loading, so the else branch at the end
        // shows the shimmer instead of a chart.
        answer.run {
            if (answer.response != null) {
                // Title priority: an explicit title first, then, only for QUERY_DATA_RETRIEVAL
                // queries, the query label or the interpretation text when the label is empty;
                // other categories leave titleView as it is.
                if (title != null) {
                    val spannableTitle =
                        Utility.highlightAnswerSpans(
                            title,
                            titleView.textSize.toInt(),
                            R.color.charcoalGrey
                        )
                    titleView.text = spannableTitle
                } else if (answer.query != null) {
                    if (answer.query?.category == CATEGORY.QUERY_DATA_RETRIEVAL) {
                        if (answer.query?.label.isNullOrEmpty()) {
                            LoggerUtility.logError(
                                "",
                                "ExploreCarousalAdapter -> Query is Query Data Retrieval"
                            )
                            AnswerInterpretationUtils.setInterpretationText(answer, titleView, false, true)
                        } else {
                            titleView.text = answer.query?.label
                        }
                    }
                }

                // These params are changed in place and are not reassigned to chart.
                val layoutParams = chart.layoutParams

                // A full-width numeric card takes half the parent height minus six 12dp steps; for
                // example, parentHeight 2000 at density 2 gives 1000 − 144 = 856 px. Every other
                // case wraps the height, including both expanded branches.
                if (fullWidth) {
                    if (numeric)
                        layoutParams.height = (parentHeight / 2) - (Utility.dpToPxFromSystem(12) * 6)
                    else {
                        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
                        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
                    }
                } else if(!compact) {
                    layoutParams.height = if (!expanded) {
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    } else {
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    }
                }
                else{
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
                }

                // The shimmer stops as soon as any response exists, even one with no rows.
                chart.visibility = View.VISIBLE
                chartShimmer.visibility = View.GONE
                chartShimmer.stopShimmer()

                val response = answer.response
                // Collects the suggested types that WidgetUtil supports, in their listed order; a
                // null type in the list throws through the !!.
                if (response?.result != null && response.result?.isNotEmpty()!!) {
                    val mlSupportedTypes = mutableListOf<String>()
                    response.visualisation?.let {
                        it.suggestedTypes?.let { suggestedTypes ->

                            if (suggestedTypes.isNotEmpty()) {
                                val filtered = suggestedTypes.filter { t -> WidgetUtil.isSupportedType(t.type!!) }
                                filtered.forEach { mlSupportedTypes.add(it.type!!) }
                            }
                        }

                        val preferredType = it.preferredType
                        // A supported preferred type wins; otherwise the first supported
                        // suggestion is used. For example, an unsupported preferred type with
                        // suggestions [A unsupported, B, C] renders B. If nothing is supported, no
                        // chart is drawn but the click listeners are still set.
                        if (preferredType != null && WidgetUtil.isSupportedType(preferredType.type)) {
                            renderChart(
                                chartType = preferredType.type,
                                answer = answer,
                                vizNode = preferredType
                            )
                        } else if (mlSupportedTypes.size > 0) { // FIXME: Replace this crude logic to find the highest probability visualization type
                            // Finds the suggestion node for that type so renderChart gets its
                            // visualisation settings.
                            val mlSupportedType = it.suggestedTypes!!.first { suggestedType -> suggestedType.type == mlSupportedTypes[0] }
                            renderChart(mlSupportedTypes[0], answer, mlSupportedType)
                        }
                    }
                    setOnClickListener(ViewClickDispatcher(this@ExploreView))
                    setOnLongClickListener(LongClickListener(this@ExploreView))
                    this@ExploreView.noDataPanel.visibility = View.GONE
                    this@ExploreView.chart.visibility = View.VISIBLE
                } else {
                    // A response whose result is null or empty shows the no-data panel instead of
                    // a chart.
                    this@ExploreView.noDataPanel.visibility = View.VISIBLE
                    this@ExploreView.chart.visibility = View.GONE
                }
            } else {
                chart.visibility = View.GONE
                noDataPanel.visibility = View.GONE
                chartShimmer.visibility = View.VISIBLE
                chartShimmer.startShimmer()
            }
        }
    }

    /**
     * Function is trigged when view has completed loading
     */
    override fun onComplete(model: BaseModel?, viewModel: AbstractViewModel<*>?) {
        if (model is ExploreModel && viewModel is ExploreViewModel) {
            // noDataFoundCount counts pills with a response and resultCode 200, errorCount counts
            // pills with an error, and noDataFound counts resultCode 204.
            val noDataFoundCount = model.pillDomainList?.count { pill -> pill.response != null && pill.resultCode == 200 } ?: 0
            val errorCount = model.pillDomainList?.count { pill -> pill.error != null } ?: 0
            val noDataFound = model.pillDomainList?.count { pill -> pill.resultCode == 204 } ?: 0

            LoggerUtility.logError("", "ExploreView => onFinish  ${model.pillDomainList?.get(0)?.query?.insightID} Success $noDataFoundCount error $errorCount noDataFound $noDataFound")
            // A null or empty list makes both counts and the size zero, so the card is removed
            // then too.
            if (errorCount == (model.pillDomainList?.size ?: 0) || noDataFound == (model.pillDomainList?.size ?: 0)) { // If every request failed or found no data, remove the view
                parentView.removeView(this)
            }

            // Indices of the pills without a successful response
            val givenElements = mutableListOf<Int>()

            model.pillDomainList?.forEachIndexed { index, pillsDomain ->
                @Suppress("SENSELESS_COMPARISON")
                if (pillsDomain.response == null || pillsDomain.resultCode != 200) {
                    givenElements.add(index)
                }
            }

            // measuredHeight is the result of the last measure pass, taken before any relayout
            // caused by the changes above.
            callback?.onHeightChanged(measuredHeight)
        }
    }

    /**
     * Function to render chart view
     */
    @SuppressLint("AddJavascriptInterface", "SetJavaScriptEnabled")
    private fun renderChart(chartType: String?, answer: PillsDomain, vizNode: PreferredType) {
        try {
            // Stores the chosen visualisation node as JSON on the pill before WidgetUtil is built
            // from that pill.
            answer.visualizationJson = Utility.createObjectMapper().writeValueAsString(vizNode)
            // The row count is taken from latestAnswer's answer when present and from response
            // otherwise.
            val response = answer.latestAnswer?.answer ?: answer.response

            if (WidgetUtil.isSummarizable(chartType)) {
                // For summarizable types, 11 or more rows mark the pill as a summary and show the
                // "see all" panel, while 10 rows hide it; the panel is tinted with textInteractive
                // when tokens exist.
                if (response?.result!!.size > 10) { // Once more than 10 rows are present, the result is summarised
                    answer.setSummaryView(true)
                    if (AskApplication.getTokens() != null) {
                        seeAllImg.setColorFilter(Utility.parseColorString(AskApplication.getTokens().textInteractive), PorterDuff.Mode.MULTIPLY)
                        seeAllText.setTextColor(Utility.parseColorString(AskApplication.getTokens().textInteractive))
                    }
                    showMorePanel.visibility = View.VISIBLE
                } else {
                    showMorePanel.visibility = View.GONE
                }
            } else {
                showMorePanel.visibility = View.GONE
            }

            // A null chartType throws here, and the catch at the end swallows it, so nothing is
            // rendered.
            val widgetUtil = WidgetUtil(
                answerDomain = answer,
                type = chartType!!,
                context = this.chart.context
            )

            chartView = widgetUtil.render()
            // Old chart views are removed first, so a new render replaces the previous chart
            // rather than stacking on it.
            chart.removeAllViews()

            if (chartView != null) {
                chartView?.id = View.generateViewId()
                // Assumes chart sits in a LinearLayout; any other parent throws
                // ClassCastException, which the catch swallows.
                val layoutParams = chart.layoutParams as LinearLayout.LayoutParams

                // Any type whose name contains TABLE, LIST or NUMBER is laid out edge to edge; all
                // other types get 16dp margins on both sides.
                if (chartType.contains("TABLE", ignoreCase = true) ||
                    chartType.contains("LIST", ignoreCase = true) ||
                    chartType.contains("NUMBER", ignoreCase = true)
                ) {
                    layoutParams.run {
                        leftMargin = 0
                        rightMargin = 0
                        marginStart = 0
                        marginEnd = 0
                    }
                } else {
                    layoutParams.run {
                        leftMargin = Utility.dpToPxFromSystem(16)
                        rightMargin = Utility.dpToPxFromSystem(16)
                        marginStart = Utility.dpToPxFromSystem(16)
                        marginEnd = Utility.dpToPxFromSystem(16)
                    }
                }

                // A plain TextView result is styled as a single-line KPI number; isSelected must
                // be true for the marquee to scroll.
                if (chartView is TextView) {
                    (chartView as TextView).run {
                        isSingleLine = true
                        ellipsize = TextUtils.TruncateAt.MARQUEE
                        isSelected = true
                        setTextAppearance(
                            AskApplication.appContext,
                            R.style.m_kpi_number_02
                        )
                    }
                }

                chart.addView(chartView)
                chart.visibility = View.VISIBLE
                chart.requestLayout()

                // Only these five types get the "cuddleV2" bridge, and each is cast to WebView, so
                // WidgetUtil must render them as WebViews.
                if (javascriptCallbackSource != null) {
                    when (chartType.uppercase(Locale.getDefault())) {
                        "BAR" -> (chartView as WebView).addJavascriptInterface(ExploreJavascriptCallback(javascriptCallbackSource!!), "cuddleV2")
                        "COLUMN" -> (chartView as WebView).addJavascriptInterface(ExploreJavascriptCallback(javascriptCallbackSource!!), "cuddleV2")
                        "MULTI_MEASURE_TREND" -> (chartView as WebView).addJavascriptInterface(ExploreJavascriptCallback(javascriptCallbackSource!!), "cuddleV2")
                        "TABLE" -> (chartView as WebView).addJavascriptInterface(ExploreJavascriptCallback(javascriptCallbackSource!!), "cuddleV2")
                        "TARGETED_AGAINST_BAR" -> (chartView as WebView).addJavascriptInterface(ExploreJavascriptCallback(javascriptCallbackSource!!), "cuddleV2")
                    }
                }
                // onRendered is reached only when render returned a view and no exception was
                // thrown.
                callback?.onRendered()
            }
        } catch (e: Exception) {
            // Any failure while rendering is printed and swallowed, so the callback never hears
            // about it.
            e.printStackTrace()
        }
    }

    /**
     * Function that prepares the explanation dialog for the Pill
     */
    private suspend fun loadViewStep() {
        // Only sets answerDomain on a new ExplainYourMagicDialog, and the instance is not kept.
        ExplainYourMagicDialog().run {
            answerDomain = answer
        }
    }

    /**
     * Function that is to configure view while creation
     */
    @SuppressLint("SetContentDescription")
    fun configure(answerDomain: PillsDomain, parentView: ViewGroup, source: String, expanded: Boolean, relationVO: UserContextRelationVO
    , compact: Boolean, iExploreViewCallback: IExploreViewCallback, title: String?, numeric: Boolean?, fullWidth: Boolean, parentHeight: Int
    , selectable: Boolean, groupType: String) {
        // Must be called before any view model callback or tap, because those read parentView,
        // answer, source, relationVO and groupType.
        this.answer = answerDomain
        this.source = source
        this.expanded = expanded
        this.relationVO = relationVO
        this.parentView = parentView
        this.compact = compact
        this.callback = iExploreViewCallback
        this.title = title
        this.fullWidth = fullWidth
        // Although numeric is nullable, a null value throws here.
        this.numeric = numeric!!
        this.parentHeight = parentHeight
        this.selectable = selectable
        this.groupType = groupType

        // contentDescription tags the card as numeric or not.
        if (numeric == true)
            this.contentDescription = "NUMERIC_QUERY"
        else
            this.contentDescription = "IS_NOT_NUMERIC"

        val exploreModel = ExploreModel()
        // Appends rather than replaces, so calling configure again adds a second pill to the same
        // list.
        pillDomains.add(answerDomain)
        exploreModel.pillDomainList = pillDomains
        // The previous view model is cleared before a new one takes over this view as its
        // callbacks.
        viewModel?.clear()
        viewModel = ExploreViewModel(exploreModel, this, Constants.REQUEST_TYPE.REST)
        Thread(TaskRunnable(this)).start()

        val semiBoldFont = ResourcesCompat.getFont(context, R.font.font_ibmplex_semibold)
        titleView.run {
            setTextAppearance(context, R.style.TrackAnswerCustomTitleTextStyle)
            typeface = semiBoldFont
        }

        // At this point the pill usually has no response yet, so the card shows the shimmer until
        // onNext calls updateView again.
        updateView(title)
    }

    /**
     * Function that controls selected background
     */
    fun setSelectedBackground(selected: Boolean, context: Context) {
        if (selected) {
            rootView?.setCardBackgroundColor(ContextCompat.getColor(context, R.color.ui_interactive))
        } else {
            rootView?.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }
    }

    /**
     * selected - Checks if the card is selected or not. If it is selected returns the insightId, else returns empty string
     */
    val selected: String
        get() {
            // A checked card whose query or insightID is null also yields the empty string.
            return if (selectButton?.isChecked == true) {
                answer.query?.insightID ?: ""
            } else {
                ""
            }
        }

    /**
     * Called when error occurs in the flow and data cannot be set
     */
    override fun onError(model: BaseModel?, viewModel: AbstractViewModel<*>?) {
        // Expects pillDomains to be non-empty, which configure ensures; the card is then removed
        // and the callback notified.
        LoggerUtility.logError("", "ExploreView => onError ${pillDomains[0].query?.insightID}")
        parentView.removeView(this)
        callback?.onRemoved()
    }

    /**
     * Callback Function that has to implemented
     */
    interface IExploreViewCallback {
        fun onRendered()
        fun onRemoved()
        /**
         * Called from onComplete with the card's measured height.
         */
        fun onHeightChanged(it: Int)
        fun onCardMoved(sourceLocation: IntArray, targetLocation: Rect, parentView: ViewGroup, relationVO: UserContextRelationVO)
    }

    /**
     * Inner class Javascript Callback for Explore Answer widget
     */
    inner class ExploreJavascriptCallback(private var source: String) {
        /* MultiMeasure Trend Callbacks */
        @JavascriptInterface
        fun multiMeasureDropdownClick(input: String) {
            // Parses the input JSON into a MultiMeasureCallback, stamps this card's source on it
            // and posts it on the EventBus; bad JSON throws out of the bridge call.
            LoggerUtility.logError("", "MultiMeasureTrendJavascriptCallbacks --> $input")
            AnalyticsHelper.trackEvent("Multi_Measure_Trend_Dropdown_Click")
            val multiMeasureTrendCallback = Utility.createObjectMapper().readValue(input, MultiMeasureCallback::class.java)
            multiMeasureTrendCallback.source = source
            EventBus.getDefault().post(multiMeasureTrendCallback)
        }

        /* Diff Callbacks */
        @JavascriptInterface
        fun storeVizState(vizState: String?) {
            // Logs with the card's configure source, not the bridge's own source.
            vizState?.let { LoggerUtility.logError("BaseJavascriptCallback", "${this@ExploreView.source} --> $it") }
        }

        @JavascriptInterface
        fun recordAnalyticsEvent(eventObj: String) {
            LoggerUtility.logError("", "Analytics Callback from Widget --> $eventObj")
            // Expects a JSON object with an eventName string; without one, JSONObject throws
            // JSONException.
            val jsonObject = JSONObject(eventObj)
            val eventName = jsonObject.getString("eventName")
            LoggerUtility.logError("", "Analytics Event Name --> $eventName")
            AnalyticsHelper.trackEvent(eventName)
        }

        @JavascriptInterface
        fun updateWidgetHeight() {
            // JavascriptInterface methods run off the UI thread, so post moves the WebView call
            // onto it.
            post {
                if (chartView is WebView) {
                    (chartView as WebView).loadUrl("javascript:window.WebViewResizer.processHeight(document.querySelector('body').offsetHeight);")
                }
            }
        }
    }

    /**
     * Called to set the selection option
     */
    fun setSelectionOption(selectable: Boolean) {
        // Hiding the checkbox also unchecks it and resets the white background, so selected
        // returns the empty string afterwards.
        selectButton?.visibility = if (selectable) View.VISIBLE else View.GONE

        if (!selectable) {
            rootView?.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
            selectButton?.isChecked = false
        }
    }
}
