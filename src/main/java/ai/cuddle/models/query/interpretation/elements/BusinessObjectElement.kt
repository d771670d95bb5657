/*
 * Extends the attribute element with an attribute type label and alternative business objects.
 */
package ai.cuddle.models.query.interpretation.elements

import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * Id.NONE turns off the inherited type handling, so fields declared as BusinessObjectElement read
 * straight into this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
class BusinessObjectElement(
    var attributeTypeLabel: String? = null,
    var alternatives: List<BusinessObjectElement>? = null
) : AttributeElement(), Serializable
