/*
 * Describes an attribute with filter values, business objects, label, glossary and flags; JSON
 * reading skips unknown fields and writing omits nulls.
 */
package ai.cuddle.models.answer

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Attribute(
    val filterValues: List<AttributeFilters>? = null,
    var type: String? = null,
    var groupBy: Boolean? = false,
    var label: String? = null,
    var glossary: String? = null,
    var businessObjects: List<AttributeFilters>? = null,
    var attributeClone: Boolean? = null
) : Serializable {
    /**
     * Because it is declared in the body, the data-class equals, hashCode, copy and toString leave
     * this property out.
     */
    var entityType: String? = null
}
