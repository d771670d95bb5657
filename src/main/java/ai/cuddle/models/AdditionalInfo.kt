/*
 * Jackson model with a title and glossary; unknown JSON fields are ignored and null fields are
 * left out when written.
 */
package ai.cuddle.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class AdditionalInfo(
    var title: String? = null,
    var glossary: String? = null
) : Serializable
