/*
 * Describes a ranking: top or bottom, a limit, ranked entities, measures and group entities.
 */
package ai.cuddle.models.query.interpretation.rank

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * limit is a nullable Int, so a missing limit stays null rather than 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class RankDetails(
    var type: RankType? = null,
    var limit: Int? = null,
    var entities: List<RankEntity>? = null,
    var measures: List<String>? = null,
    var groupEntities: List<RankEntity>? = null
) : Serializable
