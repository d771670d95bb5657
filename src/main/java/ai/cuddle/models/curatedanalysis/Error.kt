/*
 * Carries an error's numeric code with an optional message, display message and type, bound to
 * JSON.
 */
package ai.cuddle.models.curatedanalysis

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Code defaults to 0; unknown keys are ignored on reading, and null fields are left out on
 * writing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Error(
    var code: Int = 0,
    var message: String? = null,
    var displayMessage: String? = null,
    var type:String? = null,
)
