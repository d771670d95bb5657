/*
 * Lists drill actions that can be logged, such as BREAKDOWN or PERIOD_CHANGE.
 */
package ai.cuddle.models.meta

enum class LogDrill {
    BENCHMARK,
    BREAKDOWN,
    CLICKTHROUGH,
    INTERVAL_CHANGE,
    PERIOD_CHANGE
}
