/*
 * Immutable record of a view's left and top margins, width and height, with a file name, a user
 * context relation and a group name that may be null.
 */
package ai.cuddle.event.wrapper

import ai.cuddle.models.answer.explore.UserContextRelationVO

data class ShowExploreFeedbackDialogEvent(
    val fileName: String,
    val leftMarginOfView: Int,
    val topMarginOfView: Int,
    val width: Int,
    val height: Int,
    val userContextRelationVO: UserContextRelationVO,
    val groupName: String?
)
