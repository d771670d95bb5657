/*
 * Records a measure being swapped, with old and new MeasureElements.
 */
package ai.cuddle.models.query.feedback

import ai.cuddle.models.query.interpretation.elements.measure.MeasureElement
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * Not a data class; the inherited type starts null and is set separately.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class MeasureChange(
    var old: MeasureElement? = null,
    var new: MeasureElement? = null
) : AbstractChange(), Serializable
