/*
 * Top-level JSON reply wrapping one Organization; other keys are ignored and a missing
 * organization stays null.
 */
package ai.cuddle.models.whitelabelling

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class OrganizationApiResponse(
    var organization: Organization? = null
)
