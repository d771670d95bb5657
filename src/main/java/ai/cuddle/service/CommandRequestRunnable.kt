package ai.cuddle.service

import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.viewmodel.CommandViewModel

/**
 * Submits a command off the main thread. kind: 0 track, 1 answer feedback, 2 delete trackboard, 3 untrack, 4 rename trackboard.
 */
class CommandRequestRunnable(val viewModel: CommandViewModel, val kind: Int) : Runnable {

    override fun run() {
        LoggerUtility.logDebug("CommandRequestRunnable", "Submitting command " + viewModel.command?.command + " (" + kind + ")")
        viewModel.notifyUpdate(viewModel.commandModel, viewModel)
        viewModel.submitCommand()
    }
}
