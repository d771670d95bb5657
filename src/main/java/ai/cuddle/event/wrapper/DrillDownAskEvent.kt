/*
 * Pairs an optional PillsDomain answer with a required source string.
 */
package ai.cuddle.event.wrapper

import ai.cuddle.models.PillsDomain

data class DrillDownAskEvent(
    val answer: PillsDomain?,
    val source: String
)
