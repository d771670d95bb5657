/*
 * Pairs an old and a new business object element.
 */
package ai.cuddle.models.query.interpretation

import ai.cuddle.models.query.interpretation.elements.BusinessObjectElement
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * Either side may be null, and a null side is not written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class BusinessObjectChanges(
    var oldBusinessObject: BusinessObjectElement? = null,
    var newBusinessObject: BusinessObjectElement? = null
) : Serializable
