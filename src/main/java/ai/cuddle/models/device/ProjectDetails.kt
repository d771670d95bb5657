/*
 * Wraps a single project id so it can sit in the DeviceDetails project list.
 */
package ai.cuddle.models.device

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * A null id is left out of the JSON, and unknown fields are skipped when read.
 */
@StabilityInferred(parameters = 0)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class ProjectDetails (
    var projectId: String? = null,
)
