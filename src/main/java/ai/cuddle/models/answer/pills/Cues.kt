/*
 * Carries an optional list of trend cue strings for an answer.
 */
package ai.cuddle.models.answer.pills

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * A missing list is read as null and is left out again when written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Cues(
    var trendCues: List<String>? = null
) : Serializable
