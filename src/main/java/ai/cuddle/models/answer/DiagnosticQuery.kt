/*
 * Query subtype Jackson picks when category is DIAGNOSTIC_DATA_RETRIEVAL; it adds notification
 * text, a delivered date string and tags.
 */
package ai.cuddle.models.answer

import ai.cuddle.models.alert.Tag
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class DiagnosticQuery : Query() {
    var notificationText: String? = null
    var deliveredDate: String? = null
    var tags: List<Tag>? = null
}
