/*
 * Carries only a source string, compared by value like other data classes.
 */
package ai.cuddle.event.wrapper

data class DrillDownLoadingEvent(
    val source: String
)
