/*
 * Mutable event pairing an operation string with a query; both start null.
 */
package ai.cuddle.event.wrapper

import ai.cuddle.models.answer.Query

data class AnswerFeedbackEvent(
    var operation: String? = null,
    var query: Query? = null
)
