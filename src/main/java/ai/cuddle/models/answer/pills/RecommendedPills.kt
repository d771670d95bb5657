/*
 * Splits recommended queries into a suggested list and an others list.
 */
package ai.cuddle.models.answer.pills

import ai.cuddle.models.answer.Query
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * Each list is nullable on its own, so either one can be absent from the JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class RecommendedPills(
    var suggested: List<Query>? = null,
    var others: List<Query>? = null
) : Serializable
