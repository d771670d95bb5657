/*
 * Sort orders, each carrying its display text as value.
 */
package ai.cuddle.models.analysis.analysislist

enum class Order(val value: String) {
    RECENT_FIRST("Recent first")
}
