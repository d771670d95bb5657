/*
 * Compact alert row read from JSON, with unknown fields ignored. createdTimeDateForGrouping is
 * rebuilt from createdTime on each read and becomes the epoch start when createdTime is null.
 * @JsonIgnore keeps it out of JSON.
 */
package ai.cuddle.models.alert

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable
import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class AlertMinifiedResponse(
    var id: String? = null,
    var alertId: String? = null,
    var userIds: String? = null,
    var label: String? = null,
    var type: String? = null,
    var notificationText: String? = null,
    var status: String? = null,
    var createdTime: Long? = null,
    var tags: List<Tag>? = null
) : Serializable {
    // day the nudge is listed under
    @get:JsonIgnore
    val createdTimeDateForGrouping: Date
        get() = Date(createdTime ?: 0L)
}
