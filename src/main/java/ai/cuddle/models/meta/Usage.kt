/*
 * Usage record for a component, optionally tagged with a drill and with explore or nudge metadata;
 * Jackson omits whichever of these are null.
 */
package ai.cuddle.models.meta

import ai.cuddle.AskApplication
import ai.cuddle.utils.Utility
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class Usage(
    val component: String,
    val drill: String? = null,
    val exploreMeta: ExploreMeta? = null,
    val nudgeMeta: NudgeMeta? = null,
    val projectId : String = Utility.getStringPreference(AskApplication.appContext, "PROJECT_NAME", "0"),
    val userId: String? = Utility.getUserId(AskApplication.appContext)
)
