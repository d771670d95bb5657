/*
 * Carries a single source string for a multi-measure chart.
 */
package ai.cuddle.models.chart

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * source is nullable and left out of the JSON when null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class MultiMeasureCallback(
    var source: String? = null
)
