/*
 * Holds one query with its context relation, answer subtitle and numeric flag, as a Jackson-mapped
 * value that Java serialization can also carry.
 */
package ai.cuddle.models.answer.explore

import ai.cuddle.models.answer.Query
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * Null fields are dropped when written and unknown keys are skipped when read.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class QueryVO(
    var query: Query? = null,
    var relation: UserContextRelationVO? = null,
    var answerSubTitle: String? = null,
    var numeric: Boolean? = null
) : Serializable
