package ai.cuddle.models.vo

// what a view model hands to its callbacks
open class BaseModel(
    var id: String? = null
)
