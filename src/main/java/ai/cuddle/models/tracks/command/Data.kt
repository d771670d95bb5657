/*
 * Bundles optional command arguments: insight ID, answer, latest answer, trackboard, new name,
 * user preferences and viz state, each defaulting to null so any subset can be set.
 */
package ai.cuddle.models.tracks.command

import ai.cuddle.models.answer.Answer
import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Jackson skips unknown keys and writes only non-null fields, so unset fields never appear in the
 * JSON.
 */
@StabilityInferred(parameters = 0)
@JsonIgnoreProperties(value = [], ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
data class Data(
    var insightID: String? = null,
    var answer: Answer? = null,
    var trackboard: String? = null,
    var newName: String? = null,
    var userPreferences: UserPreferences? = null,
    var latestAnswer: Answer? = null,
    var vizState: String? = null
) {
    override fun toString(): String {
        return "Data(insightID=$insightID, answer=$answer, trackboard=$trackboard, newName=$newName, userPreferences=$userPreferences, latestAnswer=$latestAnswer, vizState=$vizState)"
    }
}
