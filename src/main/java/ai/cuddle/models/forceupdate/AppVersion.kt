/*
 * App version record read from JSON; every field is nullable, forceUpdate stays a String, and
 * unknown keys are skipped.
 */
package ai.cuddle.models.forceupdate

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class AppVersion(
    val appName: String? = null,
    val type: String? = null,
    val version: String? = null,
    val forceUpdate: String? = null
)
