/*
 * Records a question with its creation time, status, the asking User and the Question_ details.
 */
package ai.cuddle.models.query

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * All fields are nullable and left out of the JSON when null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Question(
    var createdAt: String? = null,
    var status: String? = null,
    var user: User? = null,
    var question: Question_? = null
) : Serializable
