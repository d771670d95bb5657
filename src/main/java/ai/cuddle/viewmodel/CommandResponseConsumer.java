/*
 * Handles one reply to a submitted command. Kind 2 treats the value as a failure, logs it and
 * reports an ErrorModel through notifyError. Kinds 0 and 1 both log and report the view model's
 * commandModel through notifyComplete.
 */
package ai.cuddle.viewmodel;

import ai.cuddle.common.utils.LoggerUtility;
import ai.cuddle.models.vo.ErrorModel;

import io.reactivex.functions.Consumer;

/**
 * Reply to a submitted command: kind 0 the local (Couchbase) result, 1 the server's reply, 2 the server's error.
 */
public final class CommandResponseConsumer implements Consumer<Object> {

    public final CommandViewModel viewModel;
    public final int kind;

    public CommandResponseConsumer(CommandViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        if (kind == 2) {
            // A non-Throwable value is logged as it is, but the ErrorModel then gets a null
            // message.
            Throwable throwable = value instanceof Throwable ? (Throwable) value : null;
            LoggerUtility.logError(viewModel.tag, "COMMAND -> failed " + (throwable != null ? throwable.getMessage() : value));
            ErrorModel errorModel = new ErrorModel(throwable != null ? throwable.getMessage() : null);
            viewModel.notifyError(errorModel, viewModel);
        } else {
            LoggerUtility.logDebug(viewModel.tag, "COMMAND -> done");
            // The value is not used; the command model itself is reported as complete.
            viewModel.notifyComplete(viewModel.commandModel, viewModel);
        }
    }
}
