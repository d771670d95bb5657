/*
 * Lists period granularities from DAY to YEAR.
 */
package ai.cuddle.models.query.interpretation.elements.period

enum class PeriodType {
    DAY, WEEK, MONTH, QUARTER, YEAR
}
