/*
 * Holds an answer's order settings for JSON mapping: unknown fields are skipped on read, nulls are
 * dropped on write, and limit defaults to 0.
 */
package ai.cuddle.models.answer

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Order(
    var limit: Int = 0,
    var measure: String? = null,
    var groupByAttributes: List<String>? = null,
   var type: String? = null
): Serializable
