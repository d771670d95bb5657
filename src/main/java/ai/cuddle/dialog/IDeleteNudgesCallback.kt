package ai.cuddle.dialog

/** Target of [DeleteNudgesConfirmationDialog]: told which row to drop, or which nudges to delete, once the delete is confirmed. */
interface IDeleteNudgesCallback {
    fun removeItemAt(position: Int)

    fun removeNudge(id: String)
}
