/*
 * Describes a curated analysis topic with its id, category type, title, used entity, alternatives
 * and business objects.
 */
package ai.cuddle.models.query.interpretation.elements.curatedAnalysis

import ai.cuddle.models.query.interpretation.elements.AbstractElement
import ai.cuddle.models.query.interpretation.elements.BusinessObjectElement
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * type reuses AbstractElement.CategoryType; usedEntity is read as the subtype its category names;
 * alternatives nests further TopicElements of the same shape, so the tree can be several levels
 * deep.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class TopicElement(
    var curatedAnalysisId: String? = null,
    var type: AbstractElement.CategoryType? = null,
    var selectedTopic: String? = null,
    var displayTitle: String? = null,
    var usedEntity: AbstractElement? = null,
    var alternatives: List<TopicElement>? = null,
    var selectedBO: BusinessObjectElement? = null,
    var boList: List<String>? = null,
    var additionalEntities: List<BusinessObjectElement>? = null
) : Serializable
