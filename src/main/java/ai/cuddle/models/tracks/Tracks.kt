/*
 * Holds one insight track: its query, answer, error and display flags, plus cached JSON strings of
 * the result and visualization. convertDocToTrack fills a track already read from a Couchbase
 * Document, and copyTrack fills in a missing query from another track; both derive the cached
 * JSONs through extractResultJsons. addToCouchbase writes the track back as a map through the
 * repository. Error codes are read from an error map whose code may be a Double, String or Int,
 * and a code of 403 clears isAuthorized.
 */
package ai.cuddle.models.tracks

import ai.cuddle.AskApplication
import ai.cuddle.models.answer.Answer
import ai.cuddle.models.answer.Query
import ai.cuddle.models.answer.Response
import ai.cuddle.models.curatedanalysis.UserPreferences
import ai.cuddle.models.query.Error
import ai.cuddle.models.user.info.Insights
import ai.cuddle.utils.Utility
import com.couchbase.lite.Document
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.core.JsonProcessingException
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import kotlin.math.roundToInt

/**
 * Null fields are left out when Jackson serializes, so addToCouchbase stores no keys for unset
 * properties.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Tracks(
    var insightID: String? = null,
    var answer: Response? = null,
    var query: Query? = null,
    var lastUpdatedAt: String? = null,
    var visualizationJson: String? = null,
    var answerJson: String? = null,
    var visualizationMetadataJson: String? = null,
    var isSummaryView: Boolean = false,
    val isFooterView: Boolean = false,
    var hideTitle: Boolean = false,
    var customTitle: String? = null,
    var userPreferredViz: String? = null,
    var latestAnswer: Answer? = null,
    val isPeriodCrossOverOnboardingView: Boolean = false,
    var isAuthorized: Boolean = true,
    var footnote: String? = null,
    var isBigAnswer: Boolean = false,
    var revisionId: String? = null,
    var isLoadingDoc: Boolean? = null,
    var error: Any? = null,
    var autoScaleYAxis: Boolean = false,
    var info: String? = null,
    var errors: List<Error>? = null,
    var type: String? = null,
    var cans : List<Tracks>? =null
) : Cloneable, Serializable {
    var question: String? = null

    var title: String? = null

    /**
     * Only a non-null preferred viz in the new preferences overwrites userPreferredViz; null
     * preferences or a null viz leave the current value.
     */
    var userPreferences: UserPreferences?=null
        set(value) {
            value?.userPreferredViz?.let { prefsData ->
                userPreferredViz = prefsData
            }
            field = value
        }

    /**
     * Non-String values are turned into JSON text, so readers only ever see null or a String here.
     */
    var vizState: Any? = null
        set(value) {
            field = when(value){
                null -> null
                is String -> value
                else -> {
                    Utility.createObjectMapper().writeValueAsString(value)
                }
            }
        }

    init {
        vizState?.takeIf { it !is String }?.let {
            vizState = Utility.createObjectMapper().writeValueAsString(it)
        }
        userPreferences?.userPreferredViz?.let { prefsData ->
            userPreferredViz = prefsData
        }
    }

    suspend fun addToCouchbase() {
        try {
            val gson = Gson()
            val tracksJson: String = Utility.createObjectMapper()
                .writeValueAsString(this)
            val map: MutableMap<String, Any?> = HashMap()
            // Gson reads every JSON number in an untyped map as a Double, which is why the error
            // code checks below accept Double values.
            val tempMap: Map<String, Any> = gson.fromJson(tracksJson, object : TypeToken<Map<String, Any>>() {}.type)
            // The query's insightID only seeds the map; putAll lets the track's own serialized
            // insightID replace it. A null insightID on the query throws here, and that exception
            // is not caught below.
            query?.let { map["insightID"] = it.insightID!! }
            map["isLoadingDoc"] = false
            // Values from the serialized track take precedence over the ones set above
            map.putAll(tempMap)
            AskApplication.cuddleRepository.insertTrackDocument(map)
        } catch (e: JsonProcessingException) {
            e.printStackTrace()
        }
    }

    /**
     * super.clone copies fields shallowly, so the clone shares answer, query, lists and other
     * referenced objects with this track.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Expects fields such as latestAnswer, answer and error to be set already from the same
     * document; only the derived fields and the per-insight overrides are filled in here.
     */
    fun convertDocToTrack(doc: Document, list: List<Insights>?) {
        this.revisionId = doc.currentRevisionId
        if (this.error == null) {
            if (latestAnswer != null) {
                if (this.query == null)
                    // The query is rebuilt from the document's raw latestAnswer map by writing it
                    // to JSON and reading it back as a Query; the cast fails if latestAnswer is
                    // not a map.
                    this.query = Utility.createObjectMapper().readValue(
                        Utility.createObjectMapper()
                            .writeValueAsString((doc.properties["latestAnswer"] as Map<String, Any>)["query"]),
                        Query::class.java
                    )
                if (latestAnswer?.answer != null) {
                    if (this.answer?.info != null) {
                        latestAnswer?.answer?.info = this.answer?.info
                        this.answer?.info = this.answer?.info
                    }
                    this.extractResultJsons(latestAnswer?.answer!!)
                }
            } else if (this.answer?.result != null) {
                if (this.query == null)
                    this.query = Utility.createObjectMapper().readValue(
                        Utility.createObjectMapper().writeValueAsString((doc.properties["answer"] as Map<String, Any>)["query"]),
                        Query::class.java
                    )
                if (this.answer?.info != null) {
                    this.answer?.info = this.answer?.info
                }
                this.extractResultJsons(this.answer!!)

            }
            // The cast only runs when the list has elements, and it fails if the document's
            // insightID is missing or not a String.
            val matchedInsight = list?.firstOrNull {
                it.insightID.equals(doc.getProperty("insightID") as String)
            }
            // Display settings from the matching insight override the track's, and a null
            // authorized flag counts as authorized.
            matchedInsight?.let {insight->
                this@Tracks.customTitle = insight.title
                this@Tracks.hideTitle = insight.hideTitle
                isAuthorized = insight.authorized ?: true
                this@Tracks.footnote = insight.footnote
                this@Tracks.autoScaleYAxis = insight.autoScaleYAxis
                insight.userPreferredViz?.let { userPrefsData ->
                    userPreferredViz = userPrefsData
                }
                // The setter receives a String here, so it stores the JSON text unchanged.
                insight.vizState?.let { vizState = Utility.createObjectMapper().writeValueAsString(insight.vizState) }
            }
        } else {
            // Normalizes the code to a Double; for example "403" becomes 403.0, and any other type
            // gives null so no code check matches.
            val code = when ((this.error as Map<String, Any>)["code"]) {
                is Double -> (error as Map<String, Any>)["code"] as Double
                is String -> ((error as Map<String, Any>)["code"] as String).toDouble()
                is Int -> ((error as Map<String, Any>)["code"] as Int).toDouble()
                else -> null
            }
            // Rounding lets a parsed 403.0 compare against the Int 403.
            if (code?.roundToInt() == 403)
                isAuthorized = false

            this@Tracks.query?.let { insightID = it.insightID }
        }
    }

    /**
     * Only this track's own answers are extracted; newTrack supplies the query only when this
     * track has none.
     */
    fun copyTrack(newTrack: Tracks) {
        if (this.error == null) {
            if (latestAnswer != null) {
                if (this.query == null)
                    this.query = Utility.createObjectMapper().readValue(
                        Utility.createObjectMapper().writeValueAsString(newTrack.latestAnswer?.query),
                        Query::class.java
                    )
                latestAnswer?.answer?.let { this.extractResultJsons(it) }// re-extract result JSON
            } else if (this.answer?.result != null) {
                if (this.query == null)
                    this.query = Utility.createObjectMapper()
                        .readValue(Utility.createObjectMapper().writeValueAsString(newTrack.query), Query::class.java)
                extractResultJsons(this.answer!!) // re-extract result JSON
            }
        } else {
            val code = when ((this.error as Map<String, Any>)["code"]) {
                is Double -> (error as Map<String, Any>)["code"] as Double
                is String -> ((error as Map<String, Any>)["code"] as String).toDouble()
                is Int -> ((error as Map<String, Any>)["code"] as Int).toDouble()
                else -> null
            }
            // A 206 code still yields results, so an error track with code 206 gets its JSONs
            // extracted like a track without an error.
            if (code == 206.0)
                if (latestAnswer != null) {
                    if (this.query == null)
                        this.query = Utility.createObjectMapper().readValue(
                            Utility.createObjectMapper().writeValueAsString(newTrack.latestAnswer?.query),
                            Query::class.java
                        )
                    // Throws if latestAnswer holds no answer.
                    this.extractResultJsons(latestAnswer!!.answer!!)// re-extract result JSON
                } else if (this.answer?.result != null) {
                    if (this.query == null)
                        this.query = Utility.createObjectMapper().readValue(
                            Utility.createObjectMapper().writeValueAsString(newTrack.query),
                            Query::class.java
                        )
                    this.extractResultJsons(this.answer!!) // re-extract result JSON
                }
            if (code?.roundToInt() == 403)
                isAuthorized = false
            this.query?.let { insightID = it.insightID }
        }
    }

    /**
     * answerJson is always overwritten, even with the text null when result is null. isSummaryView
     * is set to true above 10 results and never reset: 11 results set it, 10 leave its previous
     * value. The visualization JSONs keep their old values when the answer has no visualisation or
     * no metadata.
     */
    @Throws(JsonProcessingException::class)
    fun extractResultJsons(answer: Response) {
        answerJson = Utility.createObjectMapper().writeValueAsString(answer.result)
        if ((answer.result?.size ?: 0) > 10) isSummaryView =
            true
        if (answer.visualisation != null) {
            visualizationJson = Utility.createObjectMapper().writeValueAsString(answer.visualisation?.preferredType)
            if (answer.visualisation?.metadata != null) visualizationMetadataJson =
                Utility.createObjectMapper().writeValueAsString(answer.visualisation?.metadata)
        }
    }

    // A track with an error is still shown when its code is 206, 400 or 500
    fun isApplicableToShowForCuratedAnalysis(): Boolean {
        // Only Double or Int codes are read; a String code such as "500" becomes 0, so that track
        // is hidden, while 500.0 becomes 500 and is shown.
        val code = if (error != null && (error as Map<*, *>)["code"] is Double) {
            ((error as Map<*, *>)["code"] as Double).toInt()
        } else if (error != null && (error as Map<*, *>)["code"] is Int) {
            (error as Map<*, *>)["code"] as Int
        } else {
            0
        }
        // A track without a query is never shown, whatever its error.
        return (error == null || code == 206 || code == 400 || code == 500) && query != null
    }
}
