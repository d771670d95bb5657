/*
 * Carries the old and new password, the user id and the fcmToken for a password change.
 */
package ai.cuddle.models.auth

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Not Serializable; any null field, such as fcmToken, is left out of the written JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ChangePasswordRequest(
    var newPassword: String? = null,
    var oldPassword: String? = null,
    var userID: String? = null,
    var fcmToken: String? = null
)
