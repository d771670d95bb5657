/*
 * Names one ranked entity and its rank category.
 */
package ai.cuddle.models.query.interpretation.rank

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * category uses the rank package's own CategoryType.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class RankEntity(
    var category: CategoryType? = null,
    var entity: String? = null
) : Serializable
