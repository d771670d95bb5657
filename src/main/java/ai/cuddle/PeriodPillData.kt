/*
 * Pairs a query with an optional periodicity and selected period, and Jackson leaves out null
 * fields when writing and skips unknown properties when reading.
 */
package ai.cuddle

import ai.cuddle.models.answer.Query
import ai.cuddle.models.query.interpretation.elements.period.PeriodElement

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class PeriodPillData (
    val query: Query,
    var periodicity: PeriodElement.Periodicity? = null,
    var selectedPeriod: String? = null
)
