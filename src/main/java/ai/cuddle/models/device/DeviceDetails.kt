/*
 * Carries device data, including a list of ProjectDetails, to and from JSON through Jackson.
 */
package ai.cuddle.models.device

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Every field defaults to null; null fields are left out when written, and unknown JSON fields are
 * ignored when read.
 */
@StabilityInferred(parameters = 0)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class DeviceDetails (
    val deviceType: String? = null,
    var token: String? = null,
    var userId: String? = null,
    var userProjectDetailsList: MutableList<ProjectDetails>? = null,
    var oldToken: String? = null,
    var newToken: String? = null,
)
