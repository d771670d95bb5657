/*
 * Marks a relative temporal; it adds no fields.
 */
package ai.cuddle.models.query.interpretation.elements.period

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * Chosen when the type value is RELATIVE.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class RelativeTemporalElement : AbstractTemporalElement(), Serializable
