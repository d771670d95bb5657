/*
 * Request body pairing usage meta with a drill-down request; both are optional, omitted from JSON
 * when null, and the object is Java-serializable.
 */
package ai.cuddle.models

import ai.cuddle.models.drilldown.DataObjectDrilldownRequest
import ai.cuddle.models.meta.Usage
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ClickthroughRequest(
    var meta: Usage? = null,
    var request: DataObjectDrilldownRequest? = null
) : Serializable
