/*
 * Holds an optional code, label and type, each null until set.
 */
package ai.cuddle.models.alert

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Null fields are omitted from written JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Tag(

    var code:String? = null,

    var label:String? = null,

    var type:String? = null

)
