/*
 * Pairs a query with an insight ID and compares instances by both fields; @JvmField makes the two
 * properties plain public fields for Java callers.
 */
package ai.cuddle.models.tracks.command

import ai.cuddle.models.answer.Query
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class AnswerFeedback(@JvmField var query: Query?,
                     @JvmField var insightID: String?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnswerFeedback) return false

        if (query != other.query) return false
        if (insightID != other.insightID) return false

        return true
    }

    /**
     * Null fields hash as 0, so a null query with an insightID whose hash is 7 gives 31·0+7 = 7.
     */
    override fun hashCode(): Int {
        var result = query?.hashCode() ?: 0
        result = 31 * result + (insightID?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AnswerFeedback(query=$query, insightID=$insightID)"
    }
}
