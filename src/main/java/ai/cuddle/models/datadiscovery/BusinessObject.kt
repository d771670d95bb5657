/*
 * Jackson-mapped business object that carries only a label; unknown keys are ignored, and a null
 * label is left out when written.
 */
package ai.cuddle.models.datadiscovery

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class BusinessObject(

        var label: String? = null

)
