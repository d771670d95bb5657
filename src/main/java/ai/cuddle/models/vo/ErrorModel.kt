/*
 * BaseModel that carries only an error message, which may be null.
 */
package ai.cuddle.models.vo

class ErrorModel(
    var message: String? = null
) : BaseModel()
