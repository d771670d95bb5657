/*
 * A display and a value, both untyped, so each holds whatever JSON value Jackson reads.
 */
package ai.cuddle.models.answer

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class DisplayValue(
    var display: Any? = null,
    var value: Any? = null
) : Serializable
