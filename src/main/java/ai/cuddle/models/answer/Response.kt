/*
 * Gathers what a query answer returns into one Jackson-mapped, serializable object: status code,
 * rows of display values, pills, cues, visualisation, period and metadata. Null fields are dropped
 * on write. Outlier and result start as empty lists, so they are written as [] unless set to null.
 */
package ai.cuddle.models.answer

import ai.cuddle.models.alert.Outlier
import ai.cuddle.models.answer.pills.Cues
import ai.cuddle.models.answer.pills.RecommendedPills
import ai.cuddle.models.answer.temporals.Period
import ai.cuddle.models.answer.visualization.Visualisation
import ai.cuddle.models.query.Error

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Response(
    var code: Int = 0,
    var message: String? = null,
    var outlier: List<Outlier>? = ArrayList(),
    var result: List<Map<String, DisplayValue>>? = ArrayList(),
    var pills: RecommendedPills? = null,
    var cues: Cues? = null,
    var visualisation: Visualisation? = null,
    var period: Period? = null,
    var insightID: String? = null,
    var trackStatus: String? = null,
    var supplementaryInfo: Any? = null,
    var periodDisplay: PeriodDisplay? = null,
    var answerGroup: List<AnswerGroup>? = null,
    var resultMetadata: ResultMetadata? = null,
    var createdAt: Long? = null,
    var info: String? = null,
    var errors: List<Error>? = null,
    var periodDisplayTitle: String? = null
): Serializable, Cloneable {
    /**
     * Object.clone makes a shallow copy, so the copy shares the same lists and nested objects with
     * the original.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any = super.clone()

    /**
     * Yields false when resultMetadata is null, and otherwise its isDataTooLarge flag.
     */
    fun dataTooLarge(): Boolean = resultMetadata?.isDataTooLarge ?: false
}
