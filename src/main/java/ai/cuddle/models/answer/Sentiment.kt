/*
 * Holds a sentiment as three optional strings, shaped for Jackson JSON mapping and Java
 * serialization.
 */
package ai.cuddle.models.answer

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * Null fields are left out of JSON output, and unknown input keys are ignored instead of failing.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class Sentiment(
    var type: String? = null,
    var comparisonType: String? = null,
    var comparisonValue: String? = null,
) : Serializable {
    /**
     * Prints all three fields by name, with unset ones shown as null.
     */
    override fun toString(): String {
        return "Sentiment(type=$type, comparisonType=$comparisonType, comparisonValue=$comparisonValue)"
    }
}
