/*
 * Mutable event whose fields all default to null. AskFragment.onShowBusinessObjectList ignores it
 * unless both the curated analysis and the identity are set.
 */
package ai.cuddle.event.wrapper

import ai.cuddle.models.query.interpretation.elements.BusinessObjectElement
import ai.cuddle.models.query.interpretation.elements.curatedAnalysis.TopicElement

data class ShowBusinessObjectListEvent(
    var identity: String? = null,
    var curated_Analysis: TopicElement? = null,
    var alternateList: List<BusinessObjectElement>? = null,
    var oldBusinessObjectElement: BusinessObjectElement? = null
)
