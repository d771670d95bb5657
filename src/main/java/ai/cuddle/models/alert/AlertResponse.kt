/*
 * Full alert: the query, a follow-up query, the answer, a follow id, notification text, a status
 * and createdTime as a Long; nulls are omitted in JSON.
 */
package ai.cuddle.models.alert

import ai.cuddle.models.answer.Query
import ai.cuddle.models.answer.Response
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class AlertResponse(
    var query: Query? = null,
    var followUpQuery: Query? = null,
    var answer: Response? = null,
    var followId: String? = null,
    var notificationText: String? = null,
    var status: String? = null,
    var createdTime: Long? = null
) : Serializable
