/*
 * Filter settings that default to no status, recent-first order, descending and no text;
 * ReadStatus carries a lowercase string value.
 */
package ai.cuddle.models.analysis.analysislist

data class AnalysisFilters(
    val status: Status? = null,
    val orderBy: Order = Order.RECENT_FIRST,
    val isDescending: Boolean = true,
    val text: String? = null,
    val readStatus: ReadStatus? = null
) {
    enum class ReadStatus(val value: String) {
        READ("read"),
        UNREAD("unread")
    }
}
