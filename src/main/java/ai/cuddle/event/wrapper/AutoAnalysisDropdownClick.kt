/*
 * Holds a source string and a data string, compared by value.
 */
package ai.cuddle.event.wrapper

data class AutoAnalysisDropdownClick(
    val source: String,
    val data: String
)
