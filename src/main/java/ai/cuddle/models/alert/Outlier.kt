/*
 * Groups a string-to-string key map, a mutable list of outlier values and an optional unique key,
 * and is Java-serializable.
 */
package ai.cuddle.models.alert

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

import java.io.Serializable

/**
 * key starts as an empty map but may be set to null, which Jackson then omits.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Outlier (

    var key:Map<String, String>? = HashMap(),

    var value:MutableList<OutlierValue> = ArrayList(),

    var uniqueKey:String? = null

):Serializable
