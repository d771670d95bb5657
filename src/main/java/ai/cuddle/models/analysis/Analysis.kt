/*
 * Read-only Jackson model of one analysis: its query, answer, custom title and errors, all
 * optional. The Error type here is the curated analysis one, not the query one.
 */
package ai.cuddle.models.analysis

import ai.cuddle.models.answer.Query
import ai.cuddle.models.answer.Response
import ai.cuddle.models.curatedanalysis.Error
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Analysis(
    val query: Query? = null,
    val answer: Response? = null,
    val title: CustomTitle? = null,
    val errors: List<Error>? = null
) : Serializable
