/*
 * Serializable record of a tracked insight; only insightId sits in the constructor, so the data
 * class's equals, hashCode and copy use it alone and ignore the body properties.
 */
package ai.cuddle.models.tracks

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class TrackedInsightMetadata(
    var insightId: String? = null
) : Serializable {
    var isIsTracked: Boolean = false
    var timestamp: Long? = null
    var time_range: String? = null
    var document: String? = null
    var track: Tracks? = null
}
