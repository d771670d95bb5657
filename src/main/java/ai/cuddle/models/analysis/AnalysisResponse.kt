/*
 * Wraps a list of Analysis items; the list is null when the JSON has none.
 */
package ai.cuddle.models.analysis

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class AnalysisResponse(
    val analysis: List<Analysis>? = null
) : Serializable
