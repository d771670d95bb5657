/*
 * Describes a curated analysis after a change: id, used entity, selected and additional business
 * objects and list.
 */
package ai.cuddle.models.query.feedback

import ai.cuddle.models.query.interpretation.elements.AbstractElement
import ai.cuddle.models.query.interpretation.elements.BusinessObjectElement
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * usedEntity is typed AbstractElement, so it is read as the subtype its category names.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ChangedCuratedAnalysis(
    var curatedAnalysisId: String? = null,
    var usedEntity: AbstractElement? = null,
    var selectedBO: BusinessObjectElement? = null,
    var boList: List<String>? = null,
    var additionalEntity: BusinessObjectElement? = null
) : Serializable
