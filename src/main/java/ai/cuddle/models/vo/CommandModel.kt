/*
 * BaseModel carrying a command both as a string and as a Command object.
 */
package ai.cuddle.models.vo

import ai.cuddle.models.tracks.command.Command

class CommandModel(
    var command: String? = null,
    var commandObj: Command? = null
) : BaseModel()
