/*
 * Base for feedback change records that carry a ChangeType.
 */
package ai.cuddle.models.query.feedback

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * Subclasses call the no-arg constructor, so type starts null and must be set through the
 * property.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
abstract class AbstractChange(
    var type: ChangeType? = null
) : Serializable {

    /**
     * Each constant names the kind of change a subclass records.
     */
    enum class ChangeType {
        MEASURE,
        BUSINESS_OBJECT,
        CURATED_ANALYSIS_CHANGE,
        CURATED_ANALYSIS_BO_CHANGE,
        CURATED_ANALYSIS_ADDITIONAL_ENTITY_CHANGE
    }
}
