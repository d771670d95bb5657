/*
 * Analysis states; AnalysisFilters uses one, or null, as its status filter.
 */
package ai.cuddle.models.analysis.analysislist

enum class Status {
    COMPLETED,
    FAILED,
    QUEUED,
    IN_PROGRESS
}
