/*
 * Asks for a drilldown of a query on a given data object.
 */
package ai.cuddle.models.drilldown

import ai.cuddle.models.answer.Query
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * query is non-null with no default, so the class can't be built without one; dataObject is
 * optional.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class DataObjectDrilldownRequest(
    var query: Query,
    var dataObject: String? = null
)
