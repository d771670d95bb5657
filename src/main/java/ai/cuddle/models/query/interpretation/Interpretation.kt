/*
 * Holds how a query was understood: the text, its elements, rank details, curated analyses and
 * calendar basis.
 */
package ai.cuddle.models.query.interpretation

import ai.cuddle.models.query.interpretation.elements.AbstractElement
import ai.cuddle.models.query.interpretation.elements.curatedAnalysis.TopicElement
import ai.cuddle.models.query.interpretation.rank.RankDetails
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * entities holds AbstractElement subtypes picked by category; calendarAssumed is a primitive
 * defaulting to false, so a missing key reads as false.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Interpretation(
    var originalQuery: String? = null,
    var entities: List<AbstractElement>? = null,
    var rank: List<RankDetails>? = null,
    var curatedAnalysis: List<TopicElement>? = null,
    var calendarBasis: String? = null,
    var calendarAssumed: Boolean = false
) : Serializable
