/*
 * Holds one nullable label, and equality and hashing depend on that label alone.
 */
package ai.cuddle.models.answer

import java.io.Serializable

class AttributeDisplayValue(
        @JvmField var label: String? = null) : Serializable {
    override fun equals(o: Any?): Boolean {
        if (o === this) return true
        if (o !is AttributeDisplayValue) return false
        // Two null labels count as equal, and a null label never equals a non-null one.
        if (label == null) {
            if (o.label != null) return false
        } else if (label != o.label) return false
        return true
    }

    override fun hashCode(): Int {
        // A null label hashes to 0 through Kotlin's nullable hashCode extension, which matches
        // equals treating two nulls as equal.
        return label.hashCode()
    }

    override fun toString(): String {
        return "AttributeDisplayValue(label=$label)"
    }
}
