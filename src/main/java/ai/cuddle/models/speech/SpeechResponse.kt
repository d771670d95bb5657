/*
 * Reads the recognized display text from a speech response.
 */
package ai.cuddle.models.speech

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class SpeechResponse(
    @field:JsonProperty("DisplayText")
    val displayText: String? = null
)
