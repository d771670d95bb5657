/*
 * Per-user settings for one project: trackboards, pending nudges, onboarding states as a map of
 * string keys to nullable inner maps, recent questions, and purge and resync flags.
 */
package ai.cuddle.models.user.info

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class UserConfig(
    var projectID: String? = null,
    var trackboards: MutableList<Trackboard>? = null,
    var nudges: Nudges? = null,
    var onBoardingStates: Map<String, Map<String, Any?>?>? = null,
    var purged: Boolean? = null,
    var resyncData: Boolean? = null,
    var recentQuestions: MutableList<String>? = null
)
