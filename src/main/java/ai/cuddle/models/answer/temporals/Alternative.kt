/*
 * Holds a serializable, mutable key and value pair; both default to null.
 */
package ai.cuddle.models.answer.temporals

import java.io.Serializable

data class Alternative(
    @JvmField
    var key: String? = null,

    @JvmField
    var value: String? = null
): Serializable {
    /**
     * Unset fields print as the text null.
     */
    override fun toString(): String {
        return "Alternative(key=$key, value=$value)"
    }
}
