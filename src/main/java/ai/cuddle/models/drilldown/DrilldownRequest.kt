/*
 * Bundles a Query with an optional attribute, category and category value into one JSON object
 * through Jackson.
 */
package ai.cuddle.models.drilldown

import ai.cuddle.models.answer.Query
import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Only query has no default, so it must be given when building a request; null optional fields are
 * left out of the JSON.
 */
@StabilityInferred(parameters = 0)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class DrilldownRequest (
    var query: Query,
    var attribute: String? = null,
    var category: String? = null,
    var categoryValue: String? = null,
)
