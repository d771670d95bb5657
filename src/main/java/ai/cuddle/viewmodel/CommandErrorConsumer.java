package ai.cuddle.viewmodel;

import ai.cuddle.common.utils.LoggerUtility;

import io.reactivex.functions.Action;

/**
 * Completion of a submitted command's stream: kind 0 the local (Couchbase) operation, 1 the server request.
 */
public final class CommandErrorConsumer implements Action {

    public final CommandViewModel viewModel;
    public final int kind;

    public CommandErrorConsumer(CommandViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void run() {
        LoggerUtility.logDebug(viewModel.tag, kind == 0 ? "COMMAND -> local operation complete" : "COMMAND -> request complete");
    }
}
