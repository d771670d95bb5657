/*
 * Carries an explore title: a list of interpreted query elements plus a period label, both
 * optional, shaped for Jackson JSON and Java serialization.
 */
package ai.cuddle.models.answer.explore

import ai.cuddle.models.query.interpretation.elements.AbstractElement
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * Null fields are omitted on output, and unknown input keys are skipped when reading.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class ExploreTitle(
    var entities: List<AbstractElement>? = null,
    var periodTitle: String? = null,
) : Serializable {
    /**
     * Each entity is rendered through its own toString.
     */
    override fun toString(): String {
        return "ExploreTitle(entities=$entities, periodTitle=$periodTitle)"
    }
}
