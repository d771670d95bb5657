/*
 * Jackson model of an answer and its query, which can nest: latestAnswer holds another Answer and
 * cans holds a list of them. Errors, info and interpretation sit beside the answer.
 */
package ai.cuddle.models.answer

import ai.cuddle.models.query.Error
import ai.cuddle.models.query.interpretation.Interpretation
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Answer(
    var answer: Response? = null,
    var query: Query? = null,
    var latestAnswer: Answer? = null,
    var cans: List<Answer>? = null,
    var question_id: String? = null,
    var error: Error? = null,
    var errors: List<Error>? = null,
    var info: String? = null,
    var interpretation: Interpretation? = null
) : Serializable
