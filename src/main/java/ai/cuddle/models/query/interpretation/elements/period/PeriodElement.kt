/*
 * Extends an element with its temporals, a periodicity and a calendar basis.
 */
package ai.cuddle.models.query.interpretation.elements.period

import ai.cuddle.models.query.interpretation.elements.AbstractElement
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * periodicity is a val, so it can only be set when the object is built.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class PeriodElement(
    var temporals: List<AbstractTemporalElement>? = null,
    val periodicity: Periodicity? = null,
    var calendarBasis: CalendarBasis? = null
) : AbstractElement(), Serializable {

    /**
     * Collects the non-null tokens of the temporals in order; tokens ["a", null, "b"] give ["a",
     * "b"], and null temporals give an empty list.
     */
    override val thePeriodInfo: List<String>
        get() = temporals?.mapNotNull { it.token } ?: emptyList()

    /**
     * Periodicity values span from daily to yearly.
     */
    enum class Periodicity {
        DAILY, WEEKLY, MONTHLY, QUARTERLY, YEARLY
    }

    /**
     * Tells whether calendar years or fiscal years are used.
     */
    enum class CalendarBasis {
        CALENDAR, FISCAL_YEAR
    }
}
