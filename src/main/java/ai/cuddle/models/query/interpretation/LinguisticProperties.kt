/*
 * Lists the words used in a measure and defines a SentimentType enum.
 */
package ai.cuddle.models.query.interpretation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * used is nullable and left out when null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class LinguisticProperties(
    var used: List<String>? = null
) : Serializable {

    /**
     * No field here is typed SentimentType.
     */
    enum class SentimentType {
        POSITIVE, NEGATIVE
    }
}
