/*
 * Watches user config updates for the moment a pending add-to-track request shows up on a
 * trackboard. The same class is both the RxJava consumer of each UserConfig and, through its mode,
 * the stream predicate used to search trackboards and their insights. When the pending insight is
 * found, it logs analytics, posts the service on EventBus, stops the service, saves the answer
 * locally on a background coroutine and broadcasts the insight, board name and source. It then
 * clears the pending state and disposes the subscription. All state lives on the shared
 * AddToTrackService, whose fields must be set before updates arrive.
 */
package ai.cuddle.service

import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.models.user.info.Insights
import ai.cuddle.models.user.info.Trackboard
import ai.cuddle.models.user.info.UserConfig

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.annimon.stream.Stream
import com.annimon.stream.function.Predicate

import io.reactivex.functions.Consumer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

/**
 * The mode only matters to test; accept never reads it, so any mode works as the consumer.
 */
class AddToTrackCallback(private val service: AddToTrackService, private val mode: Int) :
    Consumer<Any>, Predicate<Any?> {

    // mode 1: trackboard with the pending name that holds the pending insight,
    // mode 2: trackboard with the pending name, any other mode: the pending insight itself
    override fun test(t: Any?): Boolean {
        when (mode) {
            1 -> {
                val (_, _, trackboardName) = t as Trackboard
                return if (trackboardName.equals(
                        service.trackboardName, ignoreCase = true
                    )
                ) {
                    // Mode 3 falls to the else branch, so this checks the board's insights by id,
                    // and a null list counts as empty.
                    Stream.of(t.insights.orEmpty())
                        .anyMatch(AddToTrackCallback(service, 3))
                } else false
            }
            2 -> {
                val (_, _, trackboardName) = t as Trackboard
                return trackboardName.equals(service.trackboardName, ignoreCase = true)
            }
            else -> {
                // A null element never matches, and tracksModel must be non-null here or the !!
                // throws; accept guards that before any predicate runs.
                val insights = t as Insights?
                return insights != null && insights.insightID.equals(
                    service.tracksModel!!.id,
                    ignoreCase = true
                )
            }
        }
    }

    override fun accept(t: Any) {
        val userConfig = t as UserConfig
        // Returning early here also keeps the predicates from reaching the !! on tracksModel.
        if (service.trackboardName == null || service.tracksModel == null) return
        val isValid =
            if (service.trackboardId != null) {
                userConfig.trackboards?.firstOrNull { trackboard ->
                    trackboard.id.equals(service.trackboardId, ignoreCase = true)
                            && trackboard.insights?.any {
                        it.insightID.equals(
                            service.tracksModel!!.id,
                            ignoreCase = true
                        )
                    } == true
                } != null
            } else {
                // A null trackboards list yields null, which the it == true check treats as not
                // found.
                userConfig.trackboards?.let { trackboards ->
                    Stream.of(trackboards).anyMatch(AddToTrackCallback(service, 1))
                }
                    .let {
                        if (it == true) {
                            // Stores the id so later updates take the id branch; findFirst has a
                            // value because any board passing mode 1 also passes mode 2.
                            service.trackboardId =
                                Stream.of(userConfig.trackboards!!)
                                    .filter(AddToTrackCallback(service, 2))
                                    .findFirst()
                                    .get()
                                    .id
                            true
                        } else false
                    }
            }
        // A matching trackboard means the insight was added, so report it and stop the service
        if (isValid) {
            AnalyticsHelper.logEvent("Add_To_Track_Success")
            // Only the ASK_FRAGMENT source, in any letter case, is reported as Answer Result;
            // every other source, null included, is Answer Detail.
            val fromString = if (service.source.equals("ASK_FRAGMENT", ignoreCase = true)) {
                "Answer Result"
            } else
                "Answer Detail"
            AnalyticsHelper.trackEvent(
                "Added To Board", AnalyticsHelper.pairsToJson(
                    Pair("From", fromString),
                    Pair("Type", if (service.isNew) "New" else "Existing")
                )
            )

            AnalyticsHelper.setNumericProperty("Add to Board", 1.0)

            EventBus.getDefault().post(service)

            service.stopSelf()

            CoroutineScope(Dispatchers.Default).launch {
                checkForSuccess(service)
            }

            LocalBroadcastManager.getInstance(service)
                .sendBroadcast(Intent("ADD_TO_TRACK_BROADCAST").also {
                    // The extras read tracksModel before it is nulled below, so the broadcast must
                    // be sent first.
                    it.putExtra("INSIGHT_ID", service.tracksModel!!.id)
                    it.putExtra(
                        "TRACKBOARD_NAME",
                        service.trackboardName!!
                    )
                    it.putExtra("SOURCE", service.source)
                })

            // With tracksModel null, any later config emission returns at the guard before
            // checking anything.
            service.tracksModel = null
            service.isPending = false
            service.disposable?.dispose()
            LoggerUtility.log(service.logTag, "Answer is added on Track and AddToTrackService is stopped")
        }
    }

    // The add is confirmed: keep the answer locally with a SUCCESS row so the board shows it at once
    private suspend fun checkForSuccess(service: AddToTrackService) {
        service.storeAnswerInLocalDb()
    }
}
