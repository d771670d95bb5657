/*
 * Reacts to user config updates for a DeleteTrackboardService: each config is checked for the
 * trackboard name the service is waiting on, and once no trackboard carries that name the deletion
 * is taken as done. At that point the service is torn down and a local broadcast announces it. The
 * same class also serves as the name predicate, with accept creating a fresh instance to test each
 * trackboard.
 */
package ai.cuddle.service;

import ai.cuddle.analytics.AnalyticsHelper;
import ai.cuddle.common.utils.LoggerUtility;
import ai.cuddle.models.user.info.Trackboard;
import ai.cuddle.models.user.info.UserConfig;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public final class DeleteTrackboardCallback implements Consumer, Predicate {

    public final DeleteTrackboardService service;

    /**
     * The type argument is not stored, so every instance acts the same.
     */
    public DeleteTrackboardCallback(DeleteTrackboardService service, int type) {
        this.service = service;
    }


    @Override
    public boolean test(Object o) {
        Trackboard trackboard = (Trackboard) o;
        // Case-insensitive match; a null service name never matches, and a trackboard with a null
        // name would throw.
        return trackboard.getName().equalsIgnoreCase(this.service.trackboardName);
    }

    @Override
    public void accept(Object o) {
        UserConfig userConfig = (UserConfig) o;
        if (this.service.trackboardName != null) {
            boolean exists;
            // exists ends true on the first name match, and false when the list is null or nothing
            // matches, so a config with no trackboards also counts as a finished deletion.
            search:
            {
                //Checking whether the trackboard still exists
                if (userConfig.getTrackboards() != null) {
                    if (Stream.of(userConfig.getTrackboards()).anyMatch(new DeleteTrackboardCallback(this.service, 1))) {
                        exists = true;
                        break search;
                    }
                }

                exists = false;
            }

            boolean trackboardExists = exists;
            if (!trackboardExists) {
                //Removal of trackboard is successful
                AnalyticsHelper.Companion.setNumericProperty("Boards Deleted", 1.0);
                AnalyticsHelper.Companion.trackEvent("Board Deleted", null);
                //Stopping this service as the trackboard has been removed
                EventBus.getDefault().unregister(this.service);
                DeleteTrackboardService deleteService = this.service;
                deleteService.stopSelf();
                // Clearing the name turns later accept calls into no-ops through the null check
                // above.
                deleteService.trackboardName = null;
                deleteService.started = false;
                if (deleteService.requestDisposable != null) {
                    deleteService.requestDisposable.dispose();
                }

                //Broadcasting that the removal is successful
                Intent intent = new Intent("REMOVE_TRACKBOARD_BROADCAST_ACTION");
                LocalBroadcastManager.getInstance(deleteService).sendBroadcast(intent);
                LoggerUtility.log(deleteService.TAG, "Delete trackboard is successful");
            }
        }

    }
}
