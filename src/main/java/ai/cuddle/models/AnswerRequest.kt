/*
 * Request body pairing a query with usage meta; null fields are left out when Jackson writes it.
 */
package ai.cuddle.models

import ai.cuddle.models.answer.Query
import ai.cuddle.models.meta.Usage
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class AnswerRequest(
    var query: Query? = null,
    var meta: Usage? = null
) : Serializable
