package ai.cuddle.utils

/** Models to and from the JSON the app's views are handed. */
object ModelConverter {
    fun toJson(model: Any?): String = Utility.createObjectMapper().writeValueAsString(model)
}
