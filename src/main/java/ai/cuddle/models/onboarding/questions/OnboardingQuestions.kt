/*
 * Holds a named set of OnBoardingQuestion entries.
 */
package ai.cuddle.models.onboarding.questions

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Both fields are read-only; a missing key leaves them null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class OnboardingQuestions(
    val name: String? = null,
    val onBoardingQuestions: List<OnBoardingQuestion>? = null
)
