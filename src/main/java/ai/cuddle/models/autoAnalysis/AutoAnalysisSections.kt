/*
 * Describes one auto analysis section: label, sub-label, selection state and errors.
 */
package ai.cuddle.models.autoAnalysis

import ai.cuddle.models.query.Error
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * selected is a nullable Boolean, so an absent value stays distinct from false.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class AutoAnalysisSections(
    var label: String? = null,
    var subLabel: String? = null,
    var selected: Boolean? = null,
    var errors: List<Error>? = null
)
