/*
 * Mutable event with alternative topics, a business-object list size defaulting to 0, and the
 * selected topic.
 */
package ai.cuddle.event.wrapper

import ai.cuddle.models.query.interpretation.elements.curatedAnalysis.TopicElement

data class TopicChangeEvent(
    var alternateTopic: List<TopicElement>? = null,
    var boListSize: Int = 0,
    var selectedTopicElement: TopicElement? = null
)
