/*
 * One insight placed on a trackboard: title, footnote, preferred visualization and its state,
 * track id and last load time. hideTitle and autoScaleYAxis default to false rather than null, so
 * NON_NULL never drops them and they are always written.
 */
package ai.cuddle.models.user.info

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Insights(
    var insightID: String? = null,
    var title: String? = null,
    var hideTitle: Boolean = false,
    var authorized: Boolean? = null,
    var footnote: String? = null,
    var autoScaleYAxis: Boolean = false,
    var userPreferredViz: String? = null,
    var vizState: Any? = null,
    var trackId: String? = null,
    var insightLastLoadTimestamp: Long? = null,
    var trackTimeRange: String? = null
)
