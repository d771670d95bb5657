/*
 * Bridges calls from a chart widget's web page to the native app: each method marked
 * @JavascriptInterface parses the string the page sends, then logs it, tracks an analytics event,
 * posts an EventBus event tagged with source, or sends a local broadcast. The source string tags
 * every event so the right screen can pick it up, and in click and postDrillDownEvent it also
 * decides what is done. A companion flag shared by all instances makes the click-style handlers
 * return at once while it is set. click is the one path that calls the network, handing results to
 * DrilldownPillsConsumer together with this object.
 */
package ai.cuddle.widget.callbacks

import ai.cuddle.AskApplication
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.converters.Converters
import ai.cuddle.event.wrapper.AnalysisBackPressEvent
import ai.cuddle.event.wrapper.AutoAnalysisDropdownClick
import ai.cuddle.event.wrapper.ChartDropdownClickEvent
import ai.cuddle.event.wrapper.CuratedAnalysisChartClickEvent
import ai.cuddle.event.wrapper.DataTooLargeSortChartClickEvent
import ai.cuddle.event.wrapper.DrillDownAskEvent
import ai.cuddle.event.wrapper.DrillDownLoadingEvent
import ai.cuddle.event.wrapper.DrillDownTrackEvent
import ai.cuddle.event.wrapper.GetVisualizationStateEvent
import ai.cuddle.event.wrapper.UpdateWebViewHeightEvent
import ai.cuddle.fragments.ShowBottomSheetFromWidget
import ai.cuddle.models.ClickthroughRequest
import ai.cuddle.models.PillsDomain
import ai.cuddle.models.answer.Answer
import ai.cuddle.models.answer.AttributeFilters
import ai.cuddle.models.answer.BusinessObjectQuery
import ai.cuddle.models.answer.Query
import ai.cuddle.models.chart.MultiMeasureCallback
import ai.cuddle.models.drilldown.DataObjectDrilldownRequest
import ai.cuddle.models.meta.LogDrill
import ai.cuddle.service.IAskService
import ai.cuddle.utils.LogMetaHelper
import ai.cuddle.utils.Utility
import drilldown.callbacks.DrilldownPillsConsumer

import android.content.Intent
import android.webkit.JavascriptInterface

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * query is needed by click, where it must be non-null, and by curatedAnalysisClickHandler to find
 * attributes. latestQuery, when set, supplies the calendar, period and user fields for curated
 * analysis instead of query.
 */
open class BaseJavascriptCallback(open var query: Query? = null, open val source: String, open val latestQuery: Query? = null) {

    @JavascriptInterface
    fun updateWidgetHeight() {
        // The event carries only the source and no height value.
        EventBus.getDefault().post(UpdateWebViewHeightEvent(source))
    }

    @JavascriptInterface
    fun recordAnalyticsEvent(eventObj: String) {
        LoggerUtility.logDebug("BaseJavascriptCallback", "Analytics Callback from Widget --> $eventObj")
        // Throws JSONException if the payload isn't JSON or has no eventName, so nothing is
        // tracked in that case.
        val eventName = JSONObject(eventObj).getString("eventName")
        LoggerUtility.logDebug("BaseJavascriptCallback", "Analytics Event Name --> $eventName")
        AnalyticsHelper.trackEvent(eventName)
    }

    @JavascriptInterface
    fun showColumnSettings(data : String){
        // Posts the same event type as showAutoAnalysisSections, so subscribers can't tell the two
        // apart by type, only by the data string.
        EventBus.getDefault().post(ChartDropdownClickEvent(source,data))
        LoggerUtility.logDebug("Javascript callback -> ","pivot table data $data")
    }

    /**
     * Callback for showing auto analysis sections dropdown click.
     *
     * @param data the data object with details required for showing analysis section dropdown
     */
    @JavascriptInterface
    fun showAutoAnalysisSections(data: String) {
        EventBus.getDefault().post(ChartDropdownClickEvent(source, data))
        LoggerUtility.logDebug("Javascript callback -> ", "showAutoAnalysisSections $data")
    }

    /**
     * Callback for showing auto analysis period options dropdown click.
     *
     * @param data the data object with details required for showing auto analysis period options
     */
    @JavascriptInterface
    fun showAutoAnalysisPeriodOptions(data: String) {
        EventBus.getDefault().post(AutoAnalysisDropdownClick(source, data))
        LoggerUtility.logDebug("Javascript callback -> ", "showAutoAnalysisPeriodOptions $data")
    }

    /**
     * JS callback invoked on tapping the multi measure trend dropdown.
     */
    @JavascriptInterface
    fun multiMeasureDropdownClick(input: String) {
        // Returns before tracking, so no analytics event is logged in bulk selection mode.
        if (isBulkToAddSelectionModeEnabled) return
        LoggerUtility.logDebug(TAG, "MultiMeasureTrendJavascriptCallbacks --> $input")
        AnalyticsHelper.trackEvent("Multi_Measure_Trend_Dropdown_Click")
        val multiMeasureCallback = Utility.createObjectMapper().readValue(input, MultiMeasureCallback::class.java)
        // Overwrites any source read from the JSON with this callback's source before posting.
        multiMeasureCallback.source = source
        LoggerUtility.logDebug(TAG, "MultiMeasureTrendJavascriptCallbacks Object --> $multiMeasureCallback")
        EventBus.getDefault().post(multiMeasureCallback)
    }

    /**
     * Ask and diagnostic sources turn a null answer into a null pills domain, while the track
     * source passes the answer to the converter as is. Any other source posts nothing.
     */
    fun postDrillDownEvent(answer: Answer?) {
        if (isBulkToAddSelectionModeEnabled) return
        when (source) {
            "SHOW_MORE_ASK_FRAGMENT", "SHOW_MORE_EXP_DIAGNOSTIC_FRAGMENT" -> EventBus.getDefault().post(DrillDownAskEvent(answer?.let { Converters.toPillsDomain(it) }, source))
            "SHOW_MORE_TRACK_FRAGMENT" -> EventBus.getDefault().post(DrillDownTrackEvent(Converters.toPillsDomain(answer)))
        }
    }

    @JavascriptInterface
    fun click(queryToLoad: String? = null) {
        if (isBulkToAddSelectionModeEnabled) return
        when (source) {
            "SHOW_MORE_EDIT_FRAGMENT" -> {
                // Do nothing
            }

            else -> {
                queryToLoad?.let {
                    val map = Utility.createObjectMapper().readValue(queryToLoad, Map::class.java)
                    if (map.containsKey("action")) {
                        // The cast fails if action is present but not a string.
                        val action = map["action"] as String
                        if (action == "Back") {
                            EventBus.getDefault().post(AnalysisBackPressEvent(source))
                            return
                        }
                    }
                    AnalyticsHelper.trackEvent("Click_Through")
                    // The loading event is posted before the request is built, so it is already
                    // out if query!! below throws.
                    EventBus.getDefault().post(DrillDownLoadingEvent(source))
                    val service = Utility.createRetrofit().create(IAskService::class.java)
                    val drilldownRequest = DataObjectDrilldownRequest(query!!, queryToLoad)
                    val clickthroughRequest = ClickthroughRequest(LogMetaHelper.createRequestMeta(source, LogDrill.CLICKTHROUGH), drilldownRequest)
                    // On error the call is resubscribed up to three times before the second
                    // consumer gets the error. Consumer index 0 handles results and index 1
                    // handles errors.
                    service
                            ?.clickThrough(clickthroughRequest)
                            ?.subscribeOn(Schedulers.io())
                            ?.retry(3)
                            ?.observeOn(AndroidSchedulers.mainThread())
                            ?.subscribe(DrilldownPillsConsumer(this, 0), DrilldownPillsConsumer(this, 1), {}, Functions.emptyConsumer())
                }
            }
        }
    }

    @JavascriptInterface
    fun showToast(data: String?) {
        val dataJsonObject  = JSONObject(data)
        // For a BottomSheet payload a missing title or text becomes an empty string. Any other
        // payload must have text, or getString throws.
        if(dataJsonObject.has("type") && dataJsonObject.getString("type")=="BottomSheet") {
            val title: String = if(dataJsonObject.has("title")) dataJsonObject.getString("title") else ""
            val text: String = if(dataJsonObject.has("text")) dataJsonObject.getString("text") else ""
            EventBus.getDefault().post(ShowBottomSheetFromWidget(source,title,text))
        }else {
            val toastText: String = JSONObject(data).getString("text")
            // The message goes out as the "Message" extra of a local broadcast, so only receivers
            // registered with LocalBroadcastManager for this action get it.
            val timeZoneIntent = Intent("TIMEZONE_CHANGED_BROADCAST")
            timeZoneIntent.putExtra("Message", toastText)
            LocalBroadcastManager.getInstance(AskApplication.appContext).sendBroadcast(timeZoneIntent)
        }
    }

    @JavascriptInterface
    fun curatedAnalysisClickHandler(input : String? = null){
        if (isBulkToAddSelectionModeEnabled) return
        val curatedMap = Utility.createObjectMapper().readValue(input, Map::class.java)
        if (curatedMap.isNotEmpty() && curatedMap.containsKey("type")) {
            when ((curatedMap["type"] as String).lowercase()) {
                "attribute" -> {
                    // Label of the resulting query; replaced by the filter label when a filter value is given
                    var qType = curatedMap["label"] as String
                    val filters = arrayListOf<AttributeFilters>()
                    if (curatedMap.containsKey("filterValue")) {
                        val filterValueMap = curatedMap["filterValue"] as Map<String, Any>
                        val valueIndex = filterValueMap["label"] as String
                        qType = valueIndex
                        val filter = AttributeFilters()
                        filter.label = valueIndex
                        if(filterValueMap.containsKey("value"))
                            // With no "value" key, the filter label doubles as the filter value.
                            filter.filterValue = filterValueMap["value"] as String?
                        else
                            filter.filterValue = valueIndex

                        filters.add(filter)
                    }
                    // If query has no attribute with this label, nothing is posted.
                    val attribute = query?.attributes?.find { x -> x.label == curatedMap["label"] as String }
                    val sourceQuery = latestQuery?: query
                    attribute?.let { attr ->
                        val businessObjectQuery = BusinessObjectQuery()
                        // filterValues becomes null rather than an empty list when no filter value
                        // was given.
                        businessObjectQuery.attributes = listOf(attr.copy(filterValues = filters.takeIf { it.isNotEmpty() }, attributeClone = false))
                        businessObjectQuery.calendarBasis = sourceQuery?.calendarBasis
                        businessObjectQuery.period = sourceQuery?.period
                        businessObjectQuery.userID = sourceQuery?.userID
                        businessObjectQuery.label = qType
                        // This replaces the assignment above, so the value kept is the name of the
                        // period's calendar basis, or null when there is no period.
                        businessObjectQuery.calendarBasis = sourceQuery?.period?.calendarBasis?.name
                        val pillsDomain = PillsDomain(null, "0", -1)
                        pillsDomain.periodPill = false
                        pillsDomain.pillsQuery = businessObjectQuery
                        // attributes holds exactly the one attribute set above, so index 0 is that
                        // attribute.
                        EventBus.getDefault().post(CuratedAnalysisChartClickEvent(pillsDomain, businessObjectQuery.attributes!![0], source))
                    }

                }
            }

        }
        LoggerUtility.logDebug(TAG, "curatedAnalysisClickHandler -> $input")
    }

    @JavascriptInterface
    fun showVizSettings(data: String) {
        // Only logs. Nothing is posted.
        LoggerUtility.logDebug("Javascript callback -> ", "pivot table data $data")
    }

    @JavascriptInterface
    fun sortConfirmation(data: String){
        LoggerUtility.logDebug("Javascript callback -> ","Sort confirmation data passed is $data")
        // Forwards the raw payload without parsing it.
        EventBus.getDefault().post(DataTooLargeSortChartClickEvent(source,data))
    }

    @JavascriptInterface
    fun storeVizState(queryObjectInString : String? = null ){
        // A null state is dropped without logging or posting.
        if (queryObjectInString!=null) {
            LoggerUtility.logDebug(TAG, "$source --> $queryObjectInString")
            EventBus.getDefault().post(GetVisualizationStateEvent(source, queryObjectInString))
        }
    }


    companion object {
        /**
         * Shared by all instances. While it is true, multiMeasureDropdownClick,
         * postDrillDownEvent, click and curatedAnalysisClickHandler return at once. The other
         * handlers ignore it.
         */
        var isBulkToAddSelectionModeEnabled: Boolean = false

        private const val TAG = "BaseJavascriptCallback"
    }
}
