/*
 * Request body pairing a response with a query; unknown fields are ignored on read and nulls
 * omitted on write.
 */
package ai.cuddle.models

import ai.cuddle.models.answer.Query
import ai.cuddle.models.answer.Response
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class MorePillsRequest(
    var response: Response? = null,
    var query: Query? = null
) : Serializable
