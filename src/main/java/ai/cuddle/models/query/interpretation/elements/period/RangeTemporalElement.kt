/*
 * Describes a temporal range with from and to ends.
 */
package ai.cuddle.models.query.interpretation.elements.period

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * Each end is typed AbstractTemporalElement, so it picks its own subtype by type and may itself be
 * a range.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class RangeTemporalElement(
    var fromDate: AbstractTemporalElement? = null,
    var toDate: AbstractTemporalElement? = null
) : AbstractTemporalElement(), Serializable
