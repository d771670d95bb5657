/*
 * Describes one visualization setup: a list of untyped values plus present, past and growth
 * strings.
 */
package ai.cuddle.models.answer.visualization

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * values defaults to an empty list, so it is not null unless set so, and NON_NULL still writes it
 * when empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Configuration(
    var values: List<Any?> = ArrayList(),
    var present: String? = null,
    var past: String? = null,
    var growth: String? = null
) : Serializable
