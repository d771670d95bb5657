/*
 * Serializable request naming an app and its platform, built for Jackson JSON.
 */
package ai.cuddle.models.forceupdate

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class AppUpdateRequest @JvmOverloads constructor(
    val appName: String? = null,
    val type: String = "android"
) : Serializable
