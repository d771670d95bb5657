/*
 * Wraps one interpreted element that was ignored.
 */
package ai.cuddle.models.query

import ai.cuddle.models.query.interpretation.elements.AbstractElement
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * entity is typed AbstractElement, so its category property picks the subtype when read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class IgnoredEntity(
    var entity: AbstractElement? = null
) : Serializable
