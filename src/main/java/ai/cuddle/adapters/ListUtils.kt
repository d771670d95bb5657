package ai.cuddle.adapters

object ListUtils {
    /** The item at [offset] from the end: -1 is the last one. */
    @JvmStatic
    fun <T> getFromEnd(list: List<T>, offset: Int): T = list[list.size + offset]
}
