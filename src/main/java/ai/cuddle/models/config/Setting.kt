/*
 * Binds a named setting from JSON; value is Any, so its runtime type depends on the incoming JSON
 * value.
 */
package ai.cuddle.models.config

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Setting(
    val name: kotlin.String? = null,
    val type: kotlin.String? = null,
    val value: kotlin.Any? = null,
    val displayName: kotlin.String? = null
)
