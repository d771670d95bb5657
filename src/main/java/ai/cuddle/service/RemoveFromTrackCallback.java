/*
 * Watches user config updates for a RemoveFromTrackService and detects when its insight has left
 * the pending trackboard. The type field picks the predicate: 1 matches a trackboard by name that
 * still holds the insight, 2 matches by name alone, and any other value matches an insight by id,
 * which type 1 uses for its inner search. accept runs both board checks and broadcasts if the
 * board itself is gone. On success it tears the service down and broadcasts the removed insight.
 */
package ai.cuddle.service;

import ai.cuddle.analytics.AnalyticsHelper;
import ai.cuddle.common.utils.LoggerUtility;
import ai.cuddle.models.user.info.Insights;
import ai.cuddle.models.user.info.Trackboard;
import ai.cuddle.models.user.info.UserConfig;
import ai.cuddle.utils.Utility;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;
import com.fasterxml.jackson.core.JsonProcessingException;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public final class RemoveFromTrackCallback implements Consumer, Predicate {

    public final int type;
    public final RemoveFromTrackService service;

    public RemoveFromTrackCallback(RemoveFromTrackService service, int type) {
        this.type = type;
        this.service = service;
    }


    @Override
    public boolean test(Object o) {


        switch (type) {
            case 1: {
                // Trackboard with the current name that still contains the insight
                Trackboard trackboard = (Trackboard) o;
                // The board's insights feed the inner insight-id search.
                if (trackboard.getName().equalsIgnoreCase(service.trackboardName) && Stream.of(trackboard.getInsights()).anyMatch(new RemoveFromTrackCallback(this.service, 3))) {
                    return true;
                }
                return false;
            }
            case 2: {
                Trackboard trackboard = (Trackboard) o;
                return trackboard.getName().equalsIgnoreCase(service.trackboardName);
            }
            default: {
                Insights insights = (Insights) o;
                // Null entries are skipped; service.tracksModel must be non-null, which accept
                // checks before any search starts.
                return insights != null && insights.getInsightID().equalsIgnoreCase(service.tracksModel.getId());
            }
        }

    }

    @Override
    public void accept(Object o) {
        UserConfig userConfig = (UserConfig) o;
        // tracksModel is cleared on success and on error, so later config emissions stop here.
        if (this.service.trackboardName != null && this.service.tracksModel != null) {
            boolean insightTracked;
            boolean trackboardFound;
            // For example, with a board named Sales holding insight A1 and a service waiting on
            // sales and a1, both flags are true and nothing happens; once the config drops A1 from
            // Sales, insightTracked is false while trackboardFound stays true, so only the success
            // block runs.
            checkTrackboard:
            {
                checkInsight:
                {
                    if (userConfig.getTrackboards() != null) {
                        if (Stream.of(userConfig.getTrackboards()).anyMatch(new RemoveFromTrackCallback(this.service, 1))) {
                            insightTracked = true;
                            break checkInsight;
                        }
                    }

                    insightTracked = false;
                }

                if (userConfig.getTrackboards() != null) {
                    if (Stream.of(userConfig.getTrackboards()).anyMatch(new RemoveFromTrackCallback(this.service, 2))) {
                        trackboardFound = true;
                        break checkTrackboard;
                    }
                }

                trackboardFound = false;
            }

            boolean isInsightTracked = insightTracked;
            boolean isTrackboardFound = trackboardFound;
            // A missing board also fails the type 1 test, so the success block below runs in the
            // same call.
            if (!isTrackboardFound) {
                Intent intent = new Intent("REMOVE_TRACKBOARD_BROADCAST_ACTION");
                LocalBroadcastManager.getInstance(this.service).sendBroadcast(intent);
            }

            if (!isInsightTracked) {
                //Removed from Track is successful
                AnalyticsHelper.Companion.logEvent("Remove_From_Track_success");
                AnalyticsHelper.Companion.trackEvent("Removed From Board", null);
                //Stopping this service as removing from the trackboard is successful
                EventBus.getDefault().unregister(this.service);

                RemoveFromTrackService trackService = this.service;
                trackService.stopSelf();
                // Read before tracksModel is cleared further down.
                String insightId = trackService.tracksModel.getId();
                String trackboardName1 = trackService.trackboardName;

                if (trackService.isShowRemoveBroadcast) {
                    //Broadcasting the removed insight id and its trackboard
                    Intent intent = new Intent("REMOVE_FROM_TRACK_BROADCAST_ACTION");
                    intent.putExtra("INSIGHT_ID", insightId);
                    intent.putExtra("TRACKBOARD_NAME", trackboardName1);
                    intent.putExtra("SOURCE", trackService.source);
                    // tracksModel is only assigned in the service's event handler after
                    // untrackEvent, so reaching here means an event was stored.
                    if (trackService.untrackEvent.getAnswerDomain() != null) {
                        try {
                            String answerJsonString = Utility.createObjectMapper().writeValueAsString(trackService.untrackEvent.getAnswerDomain());
                            intent.putExtra("REMOVE_TRACK_INSIGHT_JSON", answerJsonString);
                        } catch (JsonProcessingException e) {
                            // If serialization fails the broadcast still goes out, only without
                            // the JSON extra.
                            e.printStackTrace();
                        }
                    }
                    LocalBroadcastManager.getInstance(trackService).sendBroadcast(intent);
                }
                trackService.tracksModel = null;
                // isRunning false makes a later onError return early instead of tearing down
                // twice.
                trackService.isRunning = false;
                if (trackService.disposable != null) {
                    trackService.disposable.dispose();
                }
                LoggerUtility.log(trackService.logTag, "Remove from trackboard is successful");
            }
        }

    }
}
