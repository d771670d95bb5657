/*
 * Sends the typed text and a correlationID to ask for auto suggestions.
 */
package ai.cuddle.models.autosuggest

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Null fields are not written into the request.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class AutoSuggestRequest(
    var correlationID: String? = null,
    var text: String? = null
)
