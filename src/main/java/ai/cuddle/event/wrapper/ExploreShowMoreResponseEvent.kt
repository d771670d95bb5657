/*
 * Pairs a GroupResponseVO with the source string it is tagged with.
 */
package ai.cuddle.event.wrapper

import ai.cuddle.models.answer.explore.GroupResponseVO

data class ExploreShowMoreResponseEvent(
    var groupResponseVO: GroupResponseVO,
    var source: String,
)
