/*
 * Wraps a read-only list of strings under the key value.
 */
package ai.cuddle.models.auth

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * A missing key leaves value null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class EnvSSOResponse(
    val value: List<String>? = null
)
