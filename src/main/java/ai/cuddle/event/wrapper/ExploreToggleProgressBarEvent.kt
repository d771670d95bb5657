/*
 * Event telling the given source whether its progress bar should show.
 */
package ai.cuddle.event.wrapper

data class ExploreToggleProgressBarEvent(
    val source: String?,
    val show: Boolean
)
