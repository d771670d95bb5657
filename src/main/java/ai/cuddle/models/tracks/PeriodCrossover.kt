/*
 * Carries one response payload: answer, query, a list of further answers named cans, info text,
 * errors and a type, read and written by Jackson and usable with Java serialization.
 */
package ai.cuddle.models.tracks

import ai.cuddle.models.answer.Answer
import ai.cuddle.models.answer.Query
import ai.cuddle.models.answer.Response
import ai.cuddle.models.query.Error
import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * Unknown JSON keys are skipped on reading, and null properties are left out on writing.
 */
@StabilityInferred(parameters = 0)
@JsonIgnoreProperties(value = [], ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
data class PeriodCrossover(
    var answer: Response? = null,
    var query: Query? = null,
    var cans: MutableList<Answer>? = null,
    var info: String? = null,
    var errors: MutableList<Error>? = null,
    var type: String? = null,
) : Serializable {

  override fun toString(): String {
    return "PeriodCrossover(answer=$answer, query=$query, cans=$cans, info=$info, errors=$errors, type=$type)"
  }
}
