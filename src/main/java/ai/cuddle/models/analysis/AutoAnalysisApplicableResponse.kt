/*
 * Holds one nullable compliant flag; null means the JSON did not carry it.
 */
package ai.cuddle.models.analysis

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class AutoAnalysisApplicableResponse(
    var compliant: Boolean? = null
)
