/*
 * Reports the result of deleting nudges to an AlertViewModel. With mode 0 it signals completion
 * with an empty AlertModel. Any other mode signals an empty ErrorModel and logs the ids.
 */
package ai.cuddle.viewmodel;

import ai.cuddle.common.utils.LoggerUtility;
import ai.cuddle.models.vo.AlertModel;
import ai.cuddle.models.vo.ErrorModel;

import java.util.List;

import io.reactivex.functions.Consumer;

// mode 0: nudges deleted; mode 1: the delete failed
public final class NudgeDeleteConsumer implements Consumer {

    public final AlertViewModel viewModel;
    public final List<String> idList;
    public final int mode;

    public NudgeDeleteConsumer(AlertViewModel viewModel, List<String> idList, int mode) {
        this.viewModel = viewModel;
        this.idList = idList;
        this.mode = mode;
    }

    @Override
    public void accept(Object value) {
        if (mode == 0) {
            viewModel.notifyComplete(new AlertModel(), viewModel);
        } else {
            viewModel.notifyError(new ErrorModel(), viewModel);
            // This branch casts the accepted value to Throwable, so it expects the failure's
            // exception.
            LoggerUtility.log(viewModel.tag, "Delete nudges " + idList + " failed: " + ((Throwable) value).getLocalizedMessage());
        }
    }
}
