/*
 * Holds the preferred visualization, the other suggested types and free-form metadata.
 */
package ai.cuddle.models.answer.visualization

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * metadata is typed Any, so Jackson reads it as untyped maps, lists or scalars, whatever the JSON
 * holds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Visualisation(
    var preferredType: PreferredType? = null,
    var suggestedTypes: List<PreferredType>? = null,
    var metadata: Any? = null
) : Serializable
