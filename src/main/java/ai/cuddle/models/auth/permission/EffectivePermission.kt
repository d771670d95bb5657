/*
 * Holds the list of resource strings in an effective permission.
 */
package ai.cuddle.models.auth.permission

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * An absent resources key reads as null, not an empty list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class EffectivePermission(
    var resources: List<String>? = null
)
