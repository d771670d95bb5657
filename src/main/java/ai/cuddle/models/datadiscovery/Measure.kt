/*
 * Jackson-mapped measure record that ties a transaction and its display name to the measure's own
 * name, glossary, synonyms and description.
 */
package ai.cuddle.models.datadiscovery

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown keys are ignored and null fields are omitted, but expanded is always serialized.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Measure(

        var transaction: String? = null,
        var transactionDisplayName: String? = null,
        var displayName: String? = null,
        var glossary: String? = null,
        var expanded: Boolean = false,
        var synonyms: List<String>? = null,
        var description: String? = null

)
