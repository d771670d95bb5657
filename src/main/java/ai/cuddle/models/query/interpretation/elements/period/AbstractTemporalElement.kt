/*
 * Forms the base of temporal parts of a period. Jackson reads the type value to pick
 * RelativeTemporalElement, SpecificTemporalElement or RangeTemporalElement, and falls back to this
 * class when no subtype matches. It also holds token, period type, tense, interval and which date
 * parts are present.
 */
package ai.cuddle.models.query.interpretation.elements.period

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

// the backend tells the kind of temporal by its type
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    property = "type",
    visible = true,
    defaultImpl = AbstractTemporalElement::class
)
/**
 * SEASONAL has no entry here, so {"type":"SEASONAL"} reads as a plain AbstractTemporalElement.
 */
@JsonSubTypes(
    JsonSubTypes.Type(value = RelativeTemporalElement::class, name = "RELATIVE"),
    JsonSubTypes.Type(value = SpecificTemporalElement::class, name = "SPECIFIC"),
    JsonSubTypes.Type(value = RangeTemporalElement::class, name = "RANGE")
)
/**
 * interval is a nullable Int, so an absent interval stays null rather than 0.
 */
open class AbstractTemporalElement(
    var type: Type? = null,
    var token: String? = null,
    var periodType: PeriodType? = null,
    var tense: Tense? = null,
    var interval: Int? = null,
    var dateProperties: DateProperties? = null
) : Serializable {

    /**
     * Holds the value that the type property carries for subtype choice.
     */
    enum class Type {
        RELATIVE, SPECIFIC, RANGE, SEASONAL
    }

    /**
     * Flags which date parts appear; each defaults to false, so missing keys read as false and are
     * written as false.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
    data class DateProperties(
        var day: Boolean = false,
        var week: Boolean = false,
        var month: Boolean = false,
        var quarter: Boolean = false,
        var year: Boolean = false
    ) : Serializable
}
