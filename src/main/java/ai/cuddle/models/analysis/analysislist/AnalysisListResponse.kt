/*
 * Analysis items plus their links; each stays null when absent from the JSON and is omitted when
 * written.
 */
package ai.cuddle.models.analysis.analysislist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class AnalysisListResponse(
    val items: List<AnalysisItem>? = null,
    val links: AnalysisLinks? = null
)
