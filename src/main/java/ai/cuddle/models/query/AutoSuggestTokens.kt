/*
 * Holds a query string with the auto suggestion Items that tokenize it.
 */
package ai.cuddle.models.query

import ai.cuddle.models.autosuggest.Item
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * Serializable so it can nest inside Question_ and other serializable models.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class AutoSuggestTokens(
    var query: String? = null,
    var tokens: List<Item>? = null
) : Serializable
