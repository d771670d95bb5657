/*
 * Holds a user's creation time, email and name.
 */
package ai.cuddle.models.query

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * created is a string, so no date parsing happens when it is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class User(
    var created: String? = null,
    var email: String? = null,
    var name: String? = null
) : Serializable
