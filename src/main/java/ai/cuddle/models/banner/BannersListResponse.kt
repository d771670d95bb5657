/*
 * Wraps a nullable list of Banner objects.
 */
package ai.cuddle.models.banner

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown keys are skipped, so extra server fields don't break reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class BannersListResponse(
    var banners: List<Banner>? = null
)
