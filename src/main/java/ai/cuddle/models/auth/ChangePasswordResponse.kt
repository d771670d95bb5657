/*
 * Holds the access token, refresh token and expiry returned after a password change.
 */
package ai.cuddle.models.auth

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * expiresin is a primitive Long defaulting to 0, so an absent value reads as 0, not null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ChangePasswordResponse(
    var accesstoken: String? = null,
    var refreshtoken: String? = null,
    var expiresin: Long = 0
)
