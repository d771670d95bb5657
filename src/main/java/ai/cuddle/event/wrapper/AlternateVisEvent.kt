/*
 * Event with a selected visualisation, its source, and a position in a list.
 */
package ai.cuddle.event.wrapper

data class AlternateVisEvent(
    val selectedVis: String?,
    val source: String?,
    val positionInList: Int
)
