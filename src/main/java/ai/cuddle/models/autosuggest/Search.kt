/*
 * Holds a correlationID and a list of suggestion Items.
 */
package ai.cuddle.models.autosuggest

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Carries a correlationID field as AutoSuggestRequest does.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class Search(
    var correlationID: String? = null,
    var suggestion: List<Item>? = null
)
