package ai.cuddle.viewmodel;

import ai.cuddle.common.utils.LoggerUtility;

import io.reactivex.functions.Action;

// completion of the nudge REST calls (mode 0 load more, 1 delete, 2 update)
public final class AlertErrorConsumer implements Action {

    public final AlertViewModel viewModel;
    public final int mode;

    public AlertErrorConsumer(AlertViewModel viewModel, int mode) {
        this.viewModel = viewModel;
        this.mode = mode;
    }

    @Override
    public void run() {
        LoggerUtility.log(viewModel.tag, "Nudge request " + mode + " completed");
    }
}
