/*
 * Untyped parent insight id and path list, kept as Any so Jackson fills them with whatever JSON
 * values arrive.
 */
package ai.cuddle.models.answer

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Context(
    var parentInsightId: Any? = null,
    var pathByInsightId: List<Any>? = null
) : Serializable
