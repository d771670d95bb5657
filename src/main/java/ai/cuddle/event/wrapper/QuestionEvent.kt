/*
 * Question text, whether its interpretation changed, and auto-suggest tokens.
 */
package ai.cuddle.event.wrapper

import ai.cuddle.models.autosuggest.Item

data class QuestionEvent(
    val question: String?,
    val interpretationChanged: Boolean,
    val autoSuggestToken: List<Item>?
)
