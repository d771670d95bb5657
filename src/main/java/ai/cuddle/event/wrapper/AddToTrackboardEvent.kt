/*
 * Event naming a trackboard with a layout resource, lock flag and insight metadata; data and
 * source default to null.
 */
package ai.cuddle.event.wrapper

import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.tracks.TrackedInsightMetadata

data class AddToTrackboardEvent(
    val name: String,
    val layoutRes: Int,
    val isLocked: Boolean,
    val insightIds: Set<TrackedInsightMetadata>,
    val data: AnswerDomain? = null,
    val source: String? = null
)
