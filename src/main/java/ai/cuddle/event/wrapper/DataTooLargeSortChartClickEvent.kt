/*
 * Holds a source and a data string; copy and equals are generated.
 */
package ai.cuddle.event.wrapper

data class DataTooLargeSortChartClickEvent(
    val source: String,
    val data: String
)
