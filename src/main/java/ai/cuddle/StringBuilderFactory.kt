package ai.cuddle

/** Starts a StringBuilder with the given text. */
object StringBuilderFactory {
    @JvmStatic
    fun newBuilder(start: String?): StringBuilder = StringBuilder(start ?: "")
}
