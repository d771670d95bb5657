/*
 * Posted sticky by the untrack sheet's remove button; its answerDomain is null there.
 */
package ai.cuddle.event.wrapper

import ai.cuddle.models.AnswerDomain

data class UntrackEvent(
    val insightId: String?,
    val trackboardName: String?,
    val answerDomain: AnswerDomain?
)
