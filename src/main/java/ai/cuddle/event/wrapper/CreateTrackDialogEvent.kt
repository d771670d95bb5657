/*
 * Event with an answer domain, a source, the callChooseTrackboardOnDismiss flag, and insight
 * metadata that is empty by default.
 */
package ai.cuddle.event.wrapper

import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.tracks.TrackedInsightMetadata

data class CreateTrackDialogEvent(
    val pillsDomain: AnswerDomain?,
    val source: String?,
    val callChooseTrackboardOnDismiss: Boolean,
    val insightSet: Set<TrackedInsightMetadata> = setOf()
)
