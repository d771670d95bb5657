package ai.cuddle.service;

import ai.cuddle.common.utils.LoggerUtility;
import ai.cuddle.models.user.info.Trackboard;
import ai.cuddle.models.user.info.UserConfig;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;

import io.reactivex.functions.Consumer;

// Stops the rename service once the user config holds the trackboard under its new name.
public final class RenameTrackboardCallback implements Consumer, Predicate {

    public final RenameTrackboardService service;

    public RenameTrackboardCallback(RenameTrackboardService service, int type) {
        this.service = service;
    }

    /**
     * A trackboard matches when its name equals the new name, ignoring case.
     */
    @Override
    public boolean test(Object o) {
        Trackboard trackboard = (Trackboard) o;
        return trackboard.getName().equalsIgnoreCase(this.service.newTrackboardName);
    }

    @Override
    public void accept(Object o) {
        UserConfig userConfig = (UserConfig) o;
        // Finishes only once a new name is set and some trackboard in the config already carries
        // it; otherwise the service keeps running.
        if (this.service.newTrackboardName != null && userConfig.getTrackboards() != null
                && Stream.of(userConfig.getTrackboards()).anyMatch(new RenameTrackboardCallback(this.service, 1))) {
            RenameTrackboardService renameService = this.service;
            // Stops the service, clears isRunning and disposes its subscription.
            renameService.stopSelf();
            renameService.isRunning = false;
            if (renameService.disposable != null) {
                renameService.disposable.dispose();
            }
            LoggerUtility.log(renameService.logTag, "Rename trackboard is successful");
        }
    }
}
