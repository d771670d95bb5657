/*
 * Two independent flags, isTick and isLoadMore, both false by default.
 */
package ai.cuddle.models.alert

data class AlertTick(
    var isTick: Boolean = false,
    var isLoadMore: Boolean = false
)
