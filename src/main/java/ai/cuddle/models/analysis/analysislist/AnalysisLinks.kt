/*
 * Holds four link strings (first, last, next and self), each null when missing and then left out
 * of written JSON.
 */
package ai.cuddle.models.analysis.analysislist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class AnalysisLinks(
    val first: String? = null,
    val last: String? = null,
    val next: String? = null,
    val self: String? = null,
)
