/*
 * Carries a click's pills domain, query and user context relation, each of which may be null,
 * together with non-null source and group type strings; equality and copy cover all five fields.
 */
package ai.cuddle.event.wrapper

import ai.cuddle.models.PillsDomain
import ai.cuddle.models.answer.Query
import ai.cuddle.models.answer.explore.UserContextRelationVO

data class ExploreAnswerClickEvent(
    var pillsDomain: PillsDomain?,
    var query: Query?,
    var source: String,
    var userContextRelationVO: UserContextRelationVO?,
    var groupType: String
)
