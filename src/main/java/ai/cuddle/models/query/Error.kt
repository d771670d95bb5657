package ai.cuddle.models.query

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

import java.io.Serializable

/**
 * Gets/sets values for class error
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Error constructor(

        /** Gets value for member code
         * @return Gets the value of code
         * Sets the code
         */
        var code: String? = null,

        /** Gets value for member message
         * @return Gets the value of message
         * Sets the message
         */
        var message: Any? = null,

        var displayMessage: String? = null,

        var type: String? = null
) : Serializable
