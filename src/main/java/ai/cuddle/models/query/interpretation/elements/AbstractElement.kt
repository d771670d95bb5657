/*
 * Forms the base of interpreted query elements, with category, label, entity and token. Jackson
 * reads the category value to pick MeasureElement, AttributeElement, BusinessObjectElement or
 * PeriodElement, and falls back to this class when category is missing. visible = true keeps that
 * value in category after it has chosen the subtype. thePeriodInfo is overridden by PeriodElement
 * and kept out of JSON.
 */
package ai.cuddle.models.query.interpretation.elements

import ai.cuddle.models.query.interpretation.elements.measure.MeasureElement
import ai.cuddle.models.query.interpretation.elements.period.PeriodElement
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

// the backend tells the kind of element by its category
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    property = "category",
    visible = true,
    defaultImpl = AbstractElement::class
)
/**
 * Maps each category name to its subclass; for example {"category":"PERIOD"} reads as a
 * PeriodElement.
 */
@JsonSubTypes(
    JsonSubTypes.Type(value = MeasureElement::class, name = "MEASURE"),
    JsonSubTypes.Type(value = AttributeElement::class, name = "ATTRIBUTE"),
    JsonSubTypes.Type(value = BusinessObjectElement::class, name = "BUSINESS_OBJECT"),
    JsonSubTypes.Type(value = PeriodElement::class, name = "PERIOD")
)
/**
 * open, so the element subclasses can extend it and override thePeriodInfo.
 */
open class AbstractElement(
    var category: CategoryType? = null,
    var label: String? = null,
    var entity: String? = null,
    var token: String? = null
) : Serializable {

    @get:JsonIgnore
    open val thePeriodInfo: List<String>
        get() = emptyList()

    /**
     * Constant names match the subtype names above, so the enum and the type id read the same
     * string.
     */
    enum class CategoryType {
        MEASURE, ATTRIBUTE, BUSINESS_OBJECT, PERIOD
    }
}
