/*
 * Records a business object being swapped, with old and new elements.
 */
package ai.cuddle.models.query.feedback

import ai.cuddle.models.query.interpretation.elements.BusinessObjectElement
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * Not a data class, so equality is by identity; the inherited type starts null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class BusinessObjectChange(
    var old: BusinessObjectElement? = null,
    var new: BusinessObjectElement? = null
) : AbstractChange(), Serializable
