/*
 * Request whose document and dsid must be given at construction; userId may be null and is then
 * omitted.
 */
package ai.cuddle.models.analysis

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class AutoAnalysisRequest(
    val document: Document,
    val dsid: String,
    val userId: String?
)
