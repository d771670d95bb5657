/*
 * Wraps a nullable list of Setting entries.
 */
package ai.cuddle.models.config

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Shares its simple name with the visualization Configuration but lives in another package.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Configuration(
    val settings: List<Setting>? = null
)
