/*
 * Layout type and flags for a group; each flag is a nullable Boolean, so an absent value stays
 * null instead of false.
 */
package ai.cuddle.models.answer.explore

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class GroupConfig(
    var layoutType: String? = null,
    var learnable: Boolean? = null,
    var moreApplicable: Boolean? = null,
    var moreAvailable: Boolean? = null,
    var shouldPrefetchAnswer: Boolean? = null
) : Serializable
