/*
 * Mutable holder that pairs a question ID with an interpretation and a change; any field may be
 * null.
 */
package ai.cuddle.models.query

import ai.cuddle.models.query.feedback.AbstractChange
import ai.cuddle.models.query.interpretation.Interpretation

data class Feedback(
        var interpretation: Interpretation? = null,
        var change: AbstractChange? = null,
        var questionID: String? = null) {

}
