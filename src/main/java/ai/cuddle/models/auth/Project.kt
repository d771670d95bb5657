/*
 * Describes one project with its id, name and owning organization's name and id.
 */
package ai.cuddle.models.auth

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * All four fields are nullable strings; nulls are not written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Project(
    var id: String? = null,
    var name: String? = null,
    var organizationName: String? = null,
    var organizationId: String? = null
)
