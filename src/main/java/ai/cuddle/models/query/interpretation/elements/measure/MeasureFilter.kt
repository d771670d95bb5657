/*
 * Describes a measure filter as a label, an operator string and its values.
 */
package ai.cuddle.models.query.interpretation.elements.measure

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * operator is a free string; nulls are left out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class MeasureFilter(
    var label: String? = null,
    var operator: String? = null,
    var values: List<MeasureFilterValues>? = null
) : Serializable
