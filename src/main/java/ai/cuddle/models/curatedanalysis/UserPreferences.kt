/*
 * Holds the optional userPreferredViz string; unknown JSON keys are ignored and a null value is
 * not written.
 */
package ai.cuddle.models.curatedanalysis

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class UserPreferences(
    var userPreferredViz: String? = null
)
