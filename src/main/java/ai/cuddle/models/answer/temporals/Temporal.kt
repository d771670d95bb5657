/*
 * Holds a temporal key and value with an optional mutable list of alternatives.
 */
package ai.cuddle.models.answer.temporals

import java.io.Serializable

data class Temporal(
    @JvmField
    var alternatives: MutableList<Alternative>? = null,

    @JvmField
    var key: String? = null,

    @JvmField
    var value: String? = null
): Serializable {
    override fun toString(): String {
        return "Temporal(alternatives=${alternatives}, key=$key, value=$value)"
    }
}
