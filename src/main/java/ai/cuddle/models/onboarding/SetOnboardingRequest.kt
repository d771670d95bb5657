/*
 * Request body for recording an onboarding step. Jackson leaves null fields out when writing and
 * skips unknown properties when reading.
 */
package ai.cuddle.models.onboarding

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class SetOnboardingRequest constructor(

        val userID: String? = null,

        val type: String? = null,

        val source: String? = null
)
