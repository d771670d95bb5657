/*
 * Describes a curated analysis: its Type, description, display title, id and a nested Request.
 */
package ai.cuddle.models.curatedanalysis

import ai.cuddle.models.tracks.Tracks
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * type maps to the Type enum, so a string with no matching constant fails enum reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class CuratedAnalysis(
    var type: Type? = null,
    var description: String? = null,
    var displayTitle: DisplayTitle? = null,
    var request: Request? = null,
    var curatedAnalysisId: String? = null
) {
    /**
     * Request holds the answer templates, as Tracks objects, for this curated analysis.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
    data class Request(
        var answerTemplates: List<Tracks>? = null
    )
}
