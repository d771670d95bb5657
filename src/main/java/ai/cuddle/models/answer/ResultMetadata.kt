/*
 * Result size details; length and size default to zero and isDataTooLarge to false when absent
 * from JSON.
 */
package ai.cuddle.models.answer

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ResultMetadata(
    var attributes: List<Attribute>? = null,
    var length: Int = 0,
    var size: Long = 0,
    var isDataTooLarge: Boolean = false
) : Serializable
