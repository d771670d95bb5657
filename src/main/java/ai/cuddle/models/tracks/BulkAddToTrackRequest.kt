/*
 * Asks to add several insights to a named trackboard for a user.
 */
package ai.cuddle.models.tracks

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Null fields are left out when written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class BulkAddToTrackRequest(
    var userID: String? = null,
    var trackboardName: String? = null,
    var insights: List<TrackedInsightMetadata>? = null
)
