/*
 * Bundles a PillsDomain answer, an Attribute and a source string together.
 */
package ai.cuddle.event.wrapper

import ai.cuddle.models.PillsDomain
import ai.cuddle.models.answer.Attribute

data class CuratedAnalysisChartClickEvent(
    val answer: PillsDomain,
    val bo: Attribute,
    val source: String
)
