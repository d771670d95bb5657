/*
 * Event carrying an answer domain, its source, and tracked-insight metadata that is empty by
 * default.
 */
package ai.cuddle.event.wrapper

import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.tracks.TrackedInsightMetadata

data class AddToTrackDialogEvent(
    val pillsDomain: AnswerDomain?,
    val source: String,
    val insightSet: Set<TrackedInsightMetadata> = setOf()
)
