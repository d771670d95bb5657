package ai.cuddle.event.wrapper

import ai.cuddle.models.AnswerDomain

data class AdditionalInfoEvent(
    val answerDomain: AnswerDomain,
    val source: String
){
    // Declared outside the constructor, so it is left out of equals, hashCode and toString.
    var trackboardId: String?= null
}
