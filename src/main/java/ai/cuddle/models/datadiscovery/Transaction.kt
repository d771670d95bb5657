/*
 * Gives a transaction's internal name and its display name.
 */
package ai.cuddle.models.datadiscovery

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Both names are nullable and omitted from output when null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Transaction(
    var name: String? = null,
    var displayName: String? = null
)
