/*
 * Holds tokens, expiry, user details, status, an error flag and the user's projects returned on
 * login.
 */
package ai.cuddle.models.auth

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * expiresin and isError are primitives defaulting to 0 and false, so absent values can't be told
 * apart from those; projects is an ArrayList, so it is mutable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class LoginResponse(
    var accesstoken: String? = null,
    var refreshtoken: String? = null,
    var expiresin: Long = 0,
    var userID: String? = null,
    var email: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var status: String? = null,
    var isError: Boolean = false,
    var projects: ArrayList<Project>? = null
)
