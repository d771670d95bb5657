/*
 * Holds a source and a data string; equality compares both fields.
 */
package ai.cuddle.event.wrapper

data class ChartDropdownClickEvent(
    val source: String,
    val data: String
)
