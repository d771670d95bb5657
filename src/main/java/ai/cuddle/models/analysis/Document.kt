/*
 * Pairs a required query with an optional follow-up query, key, response and notification text;
 * the var fields can be set after creation.
 */
package ai.cuddle.models.analysis

import ai.cuddle.models.answer.Query
import ai.cuddle.models.answer.Response
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Document(
    val query: Query,
    var followUpQuery: Query? = null,
    var uniqueKey: String? = null,
    val answer: Response? = null,
    var notificationText: String? = null
)
