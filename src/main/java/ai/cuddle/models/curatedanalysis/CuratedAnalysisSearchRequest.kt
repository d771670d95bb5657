/*
 * Bundles the inputs for a curated analysis search: attribute, advisor id, period label,
 * interpretation, suggestion tokens and query.
 */
package ai.cuddle.models.curatedanalysis

import ai.cuddle.models.answer.Attribute
import ai.cuddle.models.answer.Query
import ai.cuddle.models.query.AutoSuggestTokens
import ai.cuddle.models.query.interpretation.Interpretation
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Every field is optional and nullable; only the non-null ones are written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class CuratedAnalysisSearchRequest(
    var attribute: Attribute? = null,
    var advisorId: String? = null,
    var periodLabel: String? = null,
    var interpretation: Interpretation? = null,
    var autoSuggestTokens: AutoSuggestTokens? = null,
    var query: Query? = null
)
