/*
 * Binds one guide resource entry from JSON, skipping unknown properties and omitting nulls on
 * output.
 */
package ai.cuddle.models.configurations

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * All fields default to null, so any subset of properties may be present.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Guides(
    val id: kotlin.Int? = null,
    val lastModified: kotlin.Long? = null,
    val name: kotlin.String? = null,
    val order: kotlin.Int? = null,
    val resourceType: kotlin.String? = null,
    val section: kotlin.String? = null,
    val url: kotlin.String? = null
)
