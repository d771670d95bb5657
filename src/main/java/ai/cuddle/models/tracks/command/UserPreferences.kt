/*
 * Holds the userPreferredViz setting as an optional string, carried inside the userPreferences
 * field of Data.
 */
package ai.cuddle.models.tracks.command

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * A null userPreferredViz is left out of written JSON, and unknown keys are ignored on reading.
 */
@StabilityInferred(parameters = 0)
@JsonIgnoreProperties(value = [], ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
data class UserPreferences(
    var userPreferredViz : String? = null
) {
    override fun toString(): String {
        return "UserPreferences(userPreferredViz=$userPreferredViz)"
    }
}
