/*
 * Mutable event pairing an optional source with an optional group response.
 */
package ai.cuddle.event.wrapper

import ai.cuddle.models.answer.explore.GroupResponseVO

data class ExploreCheckForLatestPeriodEvent(
    var source: String?,
    var groupResponseVO: GroupResponseVO?
)
