/*
 * Returns the trackboard id and name, plus insights listed under error.
 */
package ai.cuddle.models.tracks

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * error reuses TrackedInsightMetadata, the same type the request sends.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class BulkAddToTrackResponse(
    var trackboardId: String? = null,
    var trackboardName: String? = null,
    var error: List<TrackedInsightMetadata>? = null
) : Serializable
