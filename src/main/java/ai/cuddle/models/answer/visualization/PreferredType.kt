/*
 * Names one visualization type and its optional Configuration.
 */
package ai.cuddle.models.answer.visualization

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * type is non-null by default, so it is always written; configuration is dropped when null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class PreferredType(
    var type: String = "",
    var configuration: Configuration? = null
) : Serializable
