/*
 * Event with an answer ID, a required query, a list position and a pill type.
 */
package ai.cuddle.event.wrapper

import ai.cuddle.models.answer.Query

data class PillFromTrackEvent(
    val answerId: String?,
    val query: Query,
    val positionOfAnswerInList: Int,
    val pillType: String?
)
