/*
 * Jackson model with a list of minified alerts and a next string; both stay null when absent.
 */
package ai.cuddle.models.alert

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class LoadMoreNudgesResponse(
    var result: List<AlertMinifiedResponse>? = null,
    var next: String? = null
)
