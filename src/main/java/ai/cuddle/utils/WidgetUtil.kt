/*
 * Builds an Android View for one answer object, whose class can be any of five model types.
 * render() reads JSON strings, a size, sort and summary flags and NUMBER or GROWTH display text
 * from whichever model it receives. It writes them into a RenderParameters, or into a
 * GrowthRenderParameters for GROWTH answers, together with the constructor's display flags. It
 * then picks a rendering strategy from the type string and asks it to create the view with the
 * stored context. The companion helpers sort type strings into groups, and applySize writes the
 * size JSON and orientation into the parameters.
 */
package ai.cuddle.utils

import ai.cuddle.AskApplication
import ai.cuddle.models.AnalysisResponse
import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.alert.AlertWraper
import ai.cuddle.models.answer.Response
import ai.cuddle.models.answer.Sentiment
import ai.cuddle.models.tracks.Tracks
import ai.cuddle.widget.GrowthRenderParameters
import ai.cuddle.widget.RenderParameters
import ai.cuddle.widget.strategy.AbstractRenderingStrategy
import ai.cuddle.widget.strategy.AchievementRingRenderingStrategy
import ai.cuddle.widget.strategy.ColumnRenderingStrategy
import ai.cuddle.widget.strategy.DriverRenderingStrategy
import ai.cuddle.widget.strategy.GrowthRenderingStrategy
import ai.cuddle.widget.strategy.HorizontalBarRenderingStrategy
import ai.cuddle.widget.strategy.ListRenderingStrategy
import ai.cuddle.widget.strategy.MultiMeasureTrendRenderingStrategy
import ai.cuddle.widget.strategy.NumberRenderingStrategy
import ai.cuddle.widget.strategy.OutlierRenderingStrategy
import ai.cuddle.widget.strategy.TableRenderingStrategy
import ai.cuddle.widget.strategy.TargetedAgainstBarRenderingStrategy
import ai.cuddle.widget.strategy.TargetedAgainstTrendRenderingStrategy
import ai.cuddle.widget.strategy.TrendRenderingStrategy
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import com.google.gson.GsonBuilder
import kotlin.jvm.JvmOverloads

/**
 * type chooses the rendering strategy, and answerDomain is matched by its runtime class. hasSort
 * is a var because render() can switch it to true, and it then stays true for later render() calls
 * on the same instance. The summaryView property is the caller's flag and is hidden inside
 * render() by a local of the same name.
 */
class WidgetUtil @JvmOverloads constructor (
        private val type: String,
        //e.g. an AnswerDomain, Tracks, AnalysisResponse, AlertWraper or Response instance
        private val answerDomain: Any,
        private var context: Context,
        private val ratio: Double = 0.0,
        private val showLegend: Boolean = false,
        private val showTitle: Boolean = false,
        private val showFilters: Boolean = false,
        private val showLabels: Boolean = true,
        private var hasSort: Boolean = false,
        private val summaryView: Boolean = true,
        private val vertical: Boolean = false)
{
    /**
     * Works in three stages: extract data from the model, add NUMBER or GROWTH display data, then
     * copy everything into the parameters and dispatch on type. If answerDomain is none of the
     * five handled classes, the model fields stay null and only the constructor flags reach the
     * strategy.
     */
    fun render(): View {
        var answer: Response? = null
        var answerJson: String? = null
        var visualizationJson: String? = null
        var visualizationMetadataJson: String? = null
        var answerGroupJson: String? = null
        var resultMetaDataJson: String? = null
        var supplementaryStringTitle:String?= null
        var vizStateString:String? = null
        var dataTooLarge: Boolean = false
        // This local shadows the constructor property. Only the AnswerDomain and Tracks branches
        // compute it, and it becomes renderParameters.summaryView, while this.summaryView becomes
        // summaryViewEnabled.
        var summaryView: Boolean = false
        var isAlert: Boolean = false

        // The GROWTH branch below replaces this object. Anything written to it earlier, such as
        // the size from applySize, does not carry over to GROWTH widgets.
        var renderParameters: RenderParameters = RenderParameters()

        // serializeNulls keeps null token fields in the JSON as explicit nulls instead of dropping
        // them.
        var tokenJson: String? = GsonBuilder().serializeNulls().create().toJson(AskApplication.getTokens())

        // The latest answer wins when it has an answer, otherwise the stored response is used. The
        // same fallback is used for the query.
        if (answerDomain is AnswerDomain) {
            answer = if (answerDomain.latestAnswer?.answer != null) {
                answerDomain.latestAnswer!!.answer
            } else {
                answerDomain.response
            }
            answerJson = answerDomain.answerJson
            visualizationJson = answerDomain.visualizationJson
            visualizationMetadataJson = answerDomain.visualizationMetadataJson
            answerGroupJson = GsonBuilder().serializeNulls().create().toJson(answer?.answerGroup)
            resultMetaDataJson = GsonBuilder().serializeNulls().create().toJson(answer?.resultMetadata)
            // The !! throws if the answer or its result is null. Summary view needs more than 10
            // rows, the model's summary flag and a summarizable type: 11 BAR rows give true, while
            // 11 TREND rows give false.
            val dataLength = answer?.result!!.size
            summaryView = dataLength > 10 && answerDomain.isSummaryView && isSummarizable(type)
            val query  = if (answerDomain.latestAnswer?.query != null) {
                answerDomain.latestAnswer!!.query
            } else {
                answerDomain.query
            }
            // Either a rank or an order on the query marks the widget as sorted.
            if(query?.rank != null || query?.order != null)
                hasSort = true
            vizStateString = answerDomain.visualizationStateData
            dataTooLarge = answer!!.dataTooLarge()

            if (answer.supplementaryInfo != null) {
                supplementaryStringTitle = Utility.createObjectMapper().writeValueAsString(answer.supplementaryInfo)
            }

            // Height is 154 with supplementary info and 132 without, width is 312, and orientation
            // is always horizontal here, whatever the vertical property is.
            if(answer.supplementaryInfo != null){
                applySize(renderParameters, false, 154, 312)
            } else {
                applySize(renderParameters, false, 132, 312)
            }

        } else if (answerDomain is Tracks) {
            // Tracks follow the same steps as AnswerDomain, with a different source for the
            // visualization state and size.
            answer = if (answerDomain.latestAnswer?.answer != null) {
                answerDomain.latestAnswer!!.answer
            } else {
                answerDomain.answer
            }
            answerJson = answerDomain.answerJson
            visualizationJson = answerDomain.visualizationJson
            visualizationMetadataJson = answerDomain.visualizationMetadataJson
            answerGroupJson = GsonBuilder().serializeNulls().create().toJson(answer?.answerGroup)
            resultMetaDataJson = GsonBuilder().serializeNulls().create().toJson(answer?.resultMetadata)
            val dataLength = answer?.result!!.size
            summaryView = dataLength > 10 && answerDomain.isSummaryView && isSummarizable(type)
            val query  = if (answerDomain.latestAnswer?.query != null) {
                answerDomain.latestAnswer!!.query
            } else {
                answerDomain.query
            }

            if(query?.rank != null || query?.order != null)
                hasSort = true

            if (answer!!.supplementaryInfo != null) {
                supplementaryStringTitle = Utility.createObjectMapper().writeValueAsString(answer.supplementaryInfo)
            }

            // The visualization state is only taken when it is a String; other object types leave
            // it null.
            if (answerDomain.vizState!=null && answerDomain.vizState is String)
                vizStateString = answerDomain.vizState as String
            dataTooLarge = answer.dataTooLarge()
            // Only ACHIEVEMENT_RING tracks get a size, and they use the constructor's vertical
            // flag: height 210 or 142 depending on supplementary info, width 132.
            if (this.type == "ACHIEVEMENT_RING") {
                if(answer.supplementaryInfo != null){
                    applySize(renderParameters, vertical, 210, 132)
                } else {
                    applySize(renderParameters, vertical, 142, 132)
                }
            }

        } else if (answerDomain is AnalysisResponse) {
            // Analysis responses set no summary view or sort. dataTooLarge stays false when the
            // response is null.
            answer = answerDomain.response
            answerJson = answerDomain.result
            visualizationMetadataJson = answerDomain.visualisationMetadata
            answerGroupJson = GsonBuilder().serializeNulls().create().toJson(answerDomain.response?.answerGroup)
            resultMetaDataJson = GsonBuilder().serializeNulls().create().toJson(answerDomain.response?.resultMetadata)
            if (answerDomain.response?.supplementaryInfo != null) {
                supplementaryStringTitle =  Utility.createObjectMapper().writeValueAsString(answerDomain.response?.supplementaryInfo)
            }
            visualizationJson = answerDomain.visualisation
            dataTooLarge = answer != null && answer.dataTooLarge()
            if(this.type == "ACHIEVEMENT_RING"){
                if(answer?.supplementaryInfo != null){
                    applySize(renderParameters, false, 210, 312)
                } else {
                    applySize(renderParameters, false, 142, 312)
                }
            }

        } else if (answerDomain is AlertWraper) {
            // Alerts always get a 312-wide horizontal size and are flagged isAlert. They set no
            // visualization metadata or state.
            answer = answerDomain.alertResponse?.answer
            answerJson = answerDomain.answerJson
            answerGroupJson = GsonBuilder().serializeNulls().create().toJson(answer?.answerGroup)
            resultMetaDataJson = GsonBuilder().serializeNulls().create().toJson(answer?.resultMetadata)
            if (answerDomain.alertResponse?.answer?.supplementaryInfo != null) {
                supplementaryStringTitle =  Utility.createObjectMapper().writeValueAsString(answerDomain.alertResponse?.answer?.supplementaryInfo)
            }
            visualizationJson = answerDomain.visualizationJson
            dataTooLarge = answer != null && answer.dataTooLarge()

            if(answer?.supplementaryInfo != null){
                applySize(renderParameters, false, 210, 312)
            } else {
                applySize(renderParameters, false, 142, 312)
            }
            isAlert = true
        } else if (answerDomain is Response) {
            // A bare Response carries no stored JSON. The visualization and the result rows are
            // serialised here, and only the preferred type of the visualisation is used as
            // visualizationJson.
            answer = answerDomain
            if (answerDomain.visualisation != null) {
                visualizationJson = Utility.createObjectMapper().writeValueAsString(answerDomain.visualisation!!.preferredType)
                if (answerDomain.visualisation!!.metadata != null) {
                    visualizationMetadataJson = Utility.createObjectMapper().writeValueAsString(answerDomain.visualisation!!.metadata)
                }
            }
            answerJson = Utility.createObjectMapper().writeValueAsString(answerDomain.result)
            answerGroupJson = GsonBuilder().serializeNulls().create().toJson(answer?.answerGroup)
            resultMetaDataJson = GsonBuilder().serializeNulls().create().toJson(answer?.resultMetadata)

            if (answerDomain.supplementaryInfo != null) {
                supplementaryStringTitle = Utility.createObjectMapper().writeValueAsString(answerDomain.supplementaryInfo)
            }
            dataTooLarge = answerDomain.dataTooLarge()
            if(this.type == "ACHIEVEMENT_RING"){
                if(answerDomain.supplementaryInfo != null) {
                    applySize(renderParameters, false, 210, 312)
                }else {
                    applySize(renderParameters, false, 142, 312)
                }
            }
        }
        // Stays empty unless the GROWTH branch finds alert subtitles.
        var subTitle: String? = ""

        // The NUMBER match ignores case, unlike the GROWTH check below. Reading result[0] throws
        // when the result list is empty.
        if (answer != null && answer.visualisation?.preferredType?.type.equals("NUMBER", ignoreCase = true)) {
            if (answer.result!![0] != null && answer.visualisation!!.preferredType!!.configuration!!.values != null
                    && answer.visualisation!!.preferredType!!.configuration!!.values[0] != null) {
                val valueKey = answer.visualisation!!.preferredType!!.configuration!!.values[0] as String
                if (answer.result!![0].containsKey(valueKey)) {
                    val display = answer.result!![0][valueKey]?.display as Map<String, Any>
                    // answerJson is replaced by the display text of the first row's value cell, as
                    // prefix + label + suffix with missing parts empty. For example, prefix "$",
                    // label "1.2M" and no suffix give "$1.2M".
                    answerJson = ((if (display["prefix"] != null) display["prefix"] else "")).toString() + ((if (display["label"] != null) display["label"] else "")).toString() + ((if (display["suffix"] != null) display["suffix"] else "")).toString()
                    if (display["sentiment"] != null) {
                        // If the sentiment cannot be converted, the error is printed and the
                        // parameters keep their default sentiment values.
                        try {
                            val sentiment = Utility.createObjectMapper().convertValue(display["sentiment"], Sentiment::class.java)
                            if (sentiment != null) {
                                renderParameters.hasSentiment = true
                                renderParameters.sentimentType = sentiment.type
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        } else if (answer != null && answer.visualisation?.preferredType?.type == "GROWTH") {
            val preferredType = answer.visualisation?.preferredType
            val growthRenderParameters = GrowthRenderParameters()
            if (preferredType!!.configuration != null) {
                var growthLabel = ""
                var growthSuffix = "%"
                var gValue = 0.0
                var value = ""
                var prefix = ""
                var suffix = ""
                // Scans the cells of the first row. Each column name is compared with the
                // configured present, growth and past keys, and the first matching branch handles
                // it. Cells without a display map are skipped.
                for ((key, cell) in answer.result!![0].entries) {
                    val display = cell.display as LinkedHashMap<String, Any>?
                    if (display != null) {
                        when (key) {
                            preferredType.configuration?.present -> {
                                value = (if (display["label"] != null) display["label"] else "") as String
                                prefix = (if (display["prefix"] != null) display["prefix"] else "") as String
                                suffix = (if (display["suffix"] != null) display["suffix"] else "") as String
                            }
                            preferredType.configuration?.growth -> {
                                val growth = cell.value
                                // Only Double and Int values are used. Any other value type,
                                // including Long, becomes 0.0, which later yields no arrow and an
                                // empty percentage.
                                if (growth is Double) {
                                    gValue = growth
                                } else if (growth is Int) {
                                    gValue = growth.toDouble()
                                } else {
                                    gValue = 0.0
                                }
                                growthSuffix = (if (display["suffix"] != null) display["suffix"] else "%") as String
                            }
                            preferredType.configuration?.past -> {
                                val pastValue = (if (display["label"] != null) display["label"] else "") as String
                                val pastPrefix = (if (display["prefix"] != null) display["prefix"] else "") as String
                                val pastSuffix = (if (display["suffix"] != null) display["suffix"] else "") as String
                                // The past text puts a space between prefix and value. The span
                                // shrinks only the prefix to 75 percent, and an empty prefix gives
                                // a zero-length span at index 0.
                                val past = SpannableString("$pastPrefix $pastValue$pastSuffix")
                                past.setSpan(RelativeSizeSpan(.75f), past.indexOf(pastPrefix, ignoreCase = false), past.indexOf(pastPrefix, ignoreCase = false) + pastPrefix.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                growthRenderParameters.pastValue = past

                            }
                        }
                    }
                }
                var percentage = SpannableString("")
                // The sign chooses the arrow and the magnitude is shown. For example, -3.5 with
                // suffix "%" gives "3.5%" and a down arrow, while exactly 0 leaves both the
                // percentage and the indicator empty.
                if (gValue > 0) {
                    percentage = SpannableString(Math.abs(gValue).toString() + growthSuffix)
                    growthLabel = "\u2191"
                } else if (gValue < 0) {
                    percentage = SpannableString(Math.abs(gValue).toString() + growthSuffix)
                    growthLabel = "\u2193"
                }
                growthRenderParameters.growthPercentage = percentage
                growthRenderParameters.growthIndicator = growthLabel

                // Unlike the past value, there is no space between prefix and value. The first
                // prefix.length characters are shrunk to 75 percent.
                val main = SpannableString("$prefix$value$suffix")
                main.setSpan(RelativeSizeSpan(.75f), 0, prefix.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                growthRenderParameters.currentValue = main

                var pastLabel: String? = ""
                var subTitleDiff: String? = ""
                // Subtitles are read only for alerts whose supplementary info has a key equal to
                // the alert query's type. The first map in that key's list supplies subTitle,
                // subTitleDiff and subTitleLastYear.
                val itemsDetails = answer.supplementaryInfo as LinkedHashMap<String, Any>?
                if (itemsDetails != null && answerDomain is AlertWraper && itemsDetails.containsKey(answerDomain.alertResponse?.query?.type)) {
                    subTitle = (((itemsDetails[answerDomain.alertResponse?.query?.type] as ArrayList<Any>)[0] as LinkedHashMap<String, Any>)["subTitle"]) as String
                    subTitleDiff = (((itemsDetails[answerDomain.alertResponse?.query?.type] as ArrayList<Any>)[0] as LinkedHashMap<String, Any>)["subTitleDiff"]) as String?
                    pastLabel = (((itemsDetails[answerDomain.alertResponse?.query?.type] as ArrayList<Any>)[0] as LinkedHashMap<String, Any>)["subTitleLastYear"]) as String?
                }
                // These assignments run only when a configuration exists. Without one, the growth
                // parameters keep their defaults and the subtitles are not set.
                growthRenderParameters.subTitle = subTitle
                growthRenderParameters.subTitleDiff = subTitleDiff
                growthRenderParameters.subTitleLastYear = pastLabel
            }

            // GROWTH widgets are rendered with their own parameter set
            renderParameters = growthRenderParameters

        }

        // The common fields are copied after the type-specific work, so they apply to both plain
        // and growth parameters.
        renderParameters.isAlert = isAlert
        renderParameters.answerJson = answerJson
        renderParameters.type = type
        renderParameters.visualizationJson = visualizationJson
        renderParameters.chartConfig = AppConstants.chartConfig
        renderParameters.supplementaryInfoJson = supplementaryStringTitle
        renderParameters.summaryView = summaryView
        // toString on a null string gives the text "null", which happens when answerDomain matched
        // no branch. The Gson results already read "null" for a missing group or metadata.
        renderParameters.answerGroupJson = answerGroupJson.toString()
        renderParameters.resultMetadataJson = resultMetaDataJson.toString()
        renderParameters.visualizationStateData = vizStateString
        renderParameters.tokenJson = tokenJson
        renderParameters.showLegend = showLegend
        renderParameters.showTitle = showTitle
        renderParameters.showLabels = showLabels
        // The caller's own summary flag is passed separately from the computed summary decision
        // above.
        renderParameters.summaryViewEnabled = this.summaryView
        renderParameters.dataTooLarge = dataTooLarge
        renderParameters.chartSettings = AppConstants.chartSettings
        // This can only set sorting on. It never clears a value the parameters already hold.
        if(hasSort)
            renderParameters.hasSort = true

        // The default ratio of 0.0, or any negative value, leaves the parameter's own ratio
        // unchanged.
        if (ratio > 0.0)
            renderParameters.ratio = ratio

        renderParameters.visualizationMetadataJson = visualizationMetadataJson
        // The currency format comes from the app-wide preferences, with null when it has not been
        // set.
        renderParameters.currencyFormat = Utility.getStringPreference(AskApplication.appContext, "DISPLAY_CURRENCY_FORMAT", null)
        renderParameters.showFilters = this.showFilters
        // type is upper-cased, so "trend" also matches. TREND and TREND_OUTLIER share one
        // strategy, as do DRIVERS and ATTRIBUTE_DRIVERS. The GROWTH cast only succeeds when the
        // answer's preferred type was also GROWTH, because only then was a GrowthRenderParameters
        // created; otherwise it throws ClassCastException.
        val renderer: AbstractRenderingStrategy? = when (renderParameters.type.uppercase()) {
            "DRIVERS" -> DriverRenderingStrategy(renderParameters)
            "TREND" -> TrendRenderingStrategy(renderParameters)
            "ACHIEVEMENT_RING" -> AchievementRingRenderingStrategy(renderParameters)
            "TREND_OUTLIER" -> TrendRenderingStrategy(renderParameters)
            "OUTLIER" -> OutlierRenderingStrategy(renderParameters)
            "MULTI_MEASURE_TREND" -> MultiMeasureTrendRenderingStrategy(renderParameters)
            "ATTRIBUTE_DRIVERS" -> DriverRenderingStrategy(renderParameters)
            "TABLE" -> TableRenderingStrategy(renderParameters)
            "BAR" -> HorizontalBarRenderingStrategy(renderParameters)
            "COLUMN" -> ColumnRenderingStrategy(renderParameters)
            "NUMBER" -> NumberRenderingStrategy(renderParameters)
            "LIST" -> ListRenderingStrategy(renderParameters)
            "TARGETED_AGAINST_BAR" -> TargetedAgainstBarRenderingStrategy(renderParameters)
            "TARGETED_AGAINST_TREND" -> TargetedAgainstTrendRenderingStrategy(renderParameters)
            "GROWTH" -> GrowthRenderingStrategy(renderParameters as GrowthRenderParameters?)
            else -> null
        }

        // A type outside the when list leaves renderer null, and the !! then throws.
        // isSupportedType lists the same type strings, so callers can check it first.
        return renderer!!.createView(context) as View
    }

    companion object {

        /**
         * TREND_OUTLIER is not counted as a trend here, although render() draws it with the trend
         * strategy.
         */
        fun isTrendChart(chartType: String): Boolean {
            return when (chartType.uppercase()) {
                "TREND", "MULTI_MEASURE_TREND", "TARGETED_AGAINST_TREND" -> true
                else -> false
            }
        }

        /**
         * A null type is not summarizable. Only these three types can switch render() into summary
         * view.
         */
        fun isSummarizable(type: String?): Boolean {
            if (type != null) {
                when (type.uppercase()) {
                    "BAR", "TABLE", "TARGETED_AGAINST_BAR" -> return true
                    else -> return false
                }
            }
            return false
        }

        // charts with a numeric Y axis, whose auto-scaling can be switched in Edit Answer
        fun canShowSlider(type: String): Boolean = type.uppercase() in listOf("TREND", "TREND_OUTLIER", "MULTI_MEASURE_TREND",
            "BAR", "COLUMN", "TARGETED_AGAINST_TREND", "TARGETED_AGAINST_BAR")

        /**
         * Accepts exactly the type strings that render() maps to a strategy, ignoring case.
         */
        fun isSupportedType(type: String): Boolean {
            when (type.uppercase()) {
                "DRIVERS", "ATTRIBUTE_DRIVERS", "TREND", "TREND_OUTLIER", "MULTI_MEASURE_TREND", "BAR", "TABLE", "COLUMN", "NUMBER",
                "LIST", "TARGETED_AGAINST_TREND", "TARGETED_AGAINST_BAR", "GROWTH", "OUTLIER", "ACHIEVEMENT_RING" -> return true
                else -> return false
            }
        }
    }
    /**
     * Both branches write the same size JSON; for example, width 312 and height 132 give {"width":
     * 312,"height": 132}. Only the orientation differs, and it is stored already quoted as a JSON
     * string literal.
     */
    fun applySize(renderParameters: RenderParameters, vertical: Boolean, height: Int, width: Int){
        if(vertical) {
            renderParameters.sizeJson = "{\"width\": $width,\"height\": $height}"
            renderParameters.orientation = "\"vertical\""
        } else {
            renderParameters.sizeJson = "{\"width\": $width,\"height\": $height}"
            renderParameters.orientation = "\"horizontal\""
        }
    }
}
