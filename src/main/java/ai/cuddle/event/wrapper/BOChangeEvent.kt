/*
 * Groups alternate and selected business-object elements, a TopicElement and an identity string
 * into one value.
 */
package ai.cuddle.event.wrapper

import ai.cuddle.models.query.interpretation.elements.BusinessObjectElement
import ai.cuddle.models.query.interpretation.elements.curatedAnalysis.TopicElement

/**
 * Both business-object fields are nullable, so readers must handle their absence.
 */
data class BOChangeEvent(
    val alternateBO: List<BusinessObjectElement>?,
    val selectedBOElement: BusinessObjectElement?,
    val curatedAnalysis: TopicElement,
    val identity: String,
)
