/*
 * Carries only a source string, held as a value with generated equality.
 */
package ai.cuddle.event.wrapper

data class AnalysisBackPressEvent(val source: String)
