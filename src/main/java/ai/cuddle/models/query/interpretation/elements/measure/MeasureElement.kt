/*
 * Extends an element with alternative measures, filters and the linguistic words used.
 */
package ai.cuddle.models.query.interpretation.elements.measure

import ai.cuddle.models.query.interpretation.LinguisticProperties
import ai.cuddle.models.query.interpretation.elements.AbstractElement
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * Not a data class, so equality is by identity; alternatives nests MeasureElements.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class MeasureElement(
    var alternatives: List<MeasureElement>? = null,
    var filters: List<MeasureFilter>? = null,
    var words: LinguisticProperties? = null
) : AbstractElement(), Serializable
