package ai.cuddle.models.query

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

import java.io.Serializable

/**
 * Gets values for class entity
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Entity constructor(

        /** Gets value for member label
         * @return Gets the value of label
         */
        val label: String? = null
) : Serializable
