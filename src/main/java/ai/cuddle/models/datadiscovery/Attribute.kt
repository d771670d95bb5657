/*
 * Jackson-mapped attribute record that links names, glossary, synonyms and description to a list
 * of business objects.
 */
package ai.cuddle.models.datadiscovery

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown keys are skipped and null fields are left out of output; expanded is non-null, so it is
 * always written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Attribute(

        var displayName: String? = null,
        var glossary: String? = null,
        var businessObjects: ArrayList<BusinessObject>? = null,
        var expanded: Boolean = false,
        var synonyms: List<String>? = null,
        var description: String? = null

)
