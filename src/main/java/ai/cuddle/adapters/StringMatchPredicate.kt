package ai.cuddle.adapters

import ai.cuddle.models.query.interpretation.elements.AbstractElement
import com.annimon.stream.function.Predicate

/** Matches an interpretation element against [value]: kind 2 by its entity key, otherwise by its label. */
class StringMatchPredicate(private val value: String?, private val kind: Int) : Predicate<Any?> {
    override fun test(item: Any?): Boolean {
        val element = item as? AbstractElement ?: return false
        return when (kind) {
            2 -> element.entity == value
            else -> element.label == value
        }
    }
}
