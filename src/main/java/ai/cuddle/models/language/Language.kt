/*
 * Language entry with an optional id and name; null fields are left out of written JSON.
 */
package ai.cuddle.models.language

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class Language(var id: String? = null, var name: String? = null)
