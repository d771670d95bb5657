/*
 * Maps one analysis entry from JSON, with timestamps as Doubles defaulting to 0.0, and turns its
 * free-text status into a Status value.
 */
package ai.cuddle.models.analysis.analysislist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class AnalysisItem(
    val id: String? = null,
    val analysisId: String? = null,
    val created: Double = 0.0,
    val enableRetry: Boolean = false,
    val insightId: String? = null,
    val read: Boolean = false,
    val status: String? = null,
    val title: String? = null,
    val updated: Double = 0.0,
    val userID: String? = null,
) {
    val statusVal: Status
        get() {
            // Matching ignores case, so "Completed" gives COMPLETED; null, unknown text, or
            // "in-progress" without the exact space, all fall through to FAILED.
            val status = this.status?.lowercase()
            return when (status) {
                "completed" -> Status.COMPLETED
                "failed" -> Status.FAILED
                "queued" -> Status.QUEUED
                "in progress" -> Status.IN_PROGRESS
                else -> Status.FAILED
            }
        }
}
