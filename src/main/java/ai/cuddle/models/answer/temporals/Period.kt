/*
 * Wraps a mutable list of Temporal values for an answer period.
 */
package ai.cuddle.models.answer.temporals

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Period(
    @JvmField
    var temporals: MutableList<Temporal>? = null
) : Serializable
