/*
 * Pairs a group detail with its list of queries; unknown fields are ignored and nulls omitted in
 * JSON.
 */
package ai.cuddle.models.answer.explore

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class GroupVO(
    var groupDetail: GroupDetail? = null,
    var queries: List<QueryVO>? = null
) : Serializable
