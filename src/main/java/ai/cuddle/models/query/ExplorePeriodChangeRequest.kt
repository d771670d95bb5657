package ai.cuddle.models.query

import ai.cuddle.models.query.interpretation.Interpretation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

import java.io.Serializable

/**
 * Gets values for class ExplorePeriodChangeRequest
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ExplorePeriodChangeRequest constructor(

        /** Gets value for member interpretation
         * @return Gets the value of interpretation
         */
        val interpretation: Interpretation,

        /** Gets value for member periodLabel
         * @return Gets the value of periodLabel
         */
        val periodLabel: String
) : Serializable
