package ai.cuddle.models.onboarding

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Gets values for class SetOnboardingResponse
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class SetOnboardingResponse constructor(

        val message: String? = null
)
