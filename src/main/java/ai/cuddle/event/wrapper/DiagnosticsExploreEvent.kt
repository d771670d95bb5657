/*
 * Gathers an optional follow-up Query, PillsDomain and Attribute with two required strings.
 */
package ai.cuddle.event.wrapper

import ai.cuddle.models.PillsDomain
import ai.cuddle.models.answer.Attribute
import ai.cuddle.models.answer.Query

/**
 * Only source and analyticsConstants are non-null.
 */
data class DiagnosticsExploreEvent(
    val followUpQuery: Query?,
    val pillsDomain: PillsDomain?,
    val attribute: Attribute?,
    val source: String,
    val analyticsConstants: String
)
