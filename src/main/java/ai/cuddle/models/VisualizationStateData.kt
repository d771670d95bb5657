/*
 * Holds an optional source and action, both null unless set.
 */
package ai.cuddle.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Null fields are dropped from written JSON; unknown incoming fields are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class VisualizationStateData(

    var source:String?=null,

    var action:String?=null

)
