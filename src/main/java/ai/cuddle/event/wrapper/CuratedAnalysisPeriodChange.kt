/*
 * Holds a source string and a period string as plain values.
 */
package ai.cuddle.event.wrapper

data class CuratedAnalysisPeriodChange(
    val source: String,
    val period: String
)
