package ai.cuddle.dialog

/** Target of [DeleteNudgesConfirmationDialog]: told which row to drop once the delete is confirmed. */
interface IDeleteNudgesCallback {
    fun removeItemAt(position: Int)
}
