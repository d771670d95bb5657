/*
 * Pairs a Query with a source string in one value object.
 */
package ai.cuddle.event.wrapper

import ai.cuddle.models.answer.Query

data class AnalysisEvent(
    val query: Query,
    val source: String
)
