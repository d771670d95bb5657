/*
 * Describes a measure by name, label, sort and glossary, with a list of MeasureFilter entries;
 * JSON reading ignores unknown fields and writing leaves out null properties.
 */
package ai.cuddle.models.answer

import ai.cuddle.models.query.interpretation.elements.measure.MeasureFilter
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Measure(
    var sort: String? = null,
    var name: String? = null,
    var label: String? = null,
    var filters: List<MeasureFilter>? = null,
    var glossary: String? = null
) : Serializable
