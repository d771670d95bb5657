/*
 * Marks an attribute element; it adds no fields to AbstractElement.
 */
package ai.cuddle.models.query.interpretation.elements

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * open so that BusinessObjectElement can extend it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
open class AttributeElement : AbstractElement(), Serializable
