/*
 * Pairs a list of Response entries with a type string; JSON reading ignores unknown fields and
 * writing omits null properties.
 */
package ai.cuddle.models.answer

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class AnswerGroup(
    var answers: List<Response>? = null,
    var type: String? = null
) : Serializable
