/*
 * Serializable pair of a period pill and usage meta; Jackson leaves null fields out when writing
 * and skips unknown properties when reading.
 */
package ai.cuddle

import ai.cuddle.models.meta.Usage
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class PeriodSelectorRequest(
    var periodPillData: PeriodPillData? = null,
    var meta: Usage? = null
) : Serializable
