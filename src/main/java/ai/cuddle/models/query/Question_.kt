/*
 * Holds a question's device type, query text, user id, suggestion tokens and Feedback.
 */
package ai.cuddle.models.query

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * autoSuggestTokens and feedback are nested objects that may be absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Question_(
    var deviceType: String? = null,
    var query: String? = null,
    var userId: String? = null,
    var autoSuggestTokens: AutoSuggestTokens? = null,
    var feedback: Feedback? = null
) : Serializable
