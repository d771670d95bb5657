/*
 * Wraps the list of Project entries a user has; a list missing from the JSON stays null rather
 * than empty.
 */
package ai.cuddle.models.user.info

import ai.cuddle.models.auth.Project
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class UserProjects(
    var projects: ArrayList<Project>? = null
)
