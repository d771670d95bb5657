package ai.cuddle.adapters

import ai.cuddle.models.answer.visualization.PreferredType
import com.annimon.stream.function.Consumer

/** Adds each streamed item to [target]; kinds 1-3 collect the type name of a visualization, the others the item itself. */
class AlternativeCollector<T>(private val target: MutableList<T>, private val kind: Int) : Consumer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        when (kind) {
            1, 2, 3 -> target.add((value as PreferredType).type as T)
            else -> target.add(value as T)
        }
    }
}
