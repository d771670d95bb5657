/*
 * Pairs a user context relation with a feedback type for JSON, defaulting the type to
 * EXPLORE_FURTHER when none is given.
 */
package ai.cuddle.models

import ai.cuddle.models.answer.explore.UserContextRelationVO

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown JSON fields are skipped on read; null fields are left out on write.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ExploreFeedbackQuery(

    var context:UserContextRelationVO,

    var feedbackType: String="EXPLORE_FURTHER"
)
