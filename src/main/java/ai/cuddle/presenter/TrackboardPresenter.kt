/*
 * Removes a tracked answer or a whole trackboard by starting a background service and posting a
 * sticky event. The intent carries only the source tag and, for a track, a broadcast flag; the
 * insight id, board name and answer domain travel only in the event.
 */
package ai.cuddle.presenter

import ai.cuddle.event.wrapper.DeleteTrackboardEvent
import ai.cuddle.event.wrapper.UntrackEvent
import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.user.info.UserConfig
import ai.cuddle.service.DeleteTrackboardService
import ai.cuddle.service.RemoveFromTrackService
import ai.cuddle.views.ITrackboardView
import android.content.Context
import android.content.Intent
import org.greenrobot.eventbus.EventBus

/** Presenter of one trackboard page: removes a tracked answer or the whole board. */
class TrackboardPresenter(val view: ITrackboardView, val context: Context) : BasePresenter {

    var userConfig: UserConfig? = null

    fun removeTrack(answerDomain: AnswerDomain, trackboardName: String) {
        val intent = Intent(context, RemoveFromTrackService::class.java)
        intent.putExtra("SOURCE", SOURCE)
        intent.putExtra("IS_SHOW_REMOVE_FROM_TRACKBOARD_BROADCAST", true)
        context.startService(intent)
        // postSticky keeps the event for subscribers that register later, so it still arrives if
        // the service subscribes after startService returns. The insight id is null when the
        // domain has no response.
        EventBus.getDefault().postSticky(UntrackEvent(answerDomain.response?.insightID, trackboardName, answerDomain))
    }

    fun removeTrackboard(trackboardName: String) {
        val intent = Intent(context, DeleteTrackboardService::class.java)
        intent.putExtra("SOURCE", SOURCE)
        context.startService(intent)
        EventBus.getDefault().postSticky(DeleteTrackboardEvent(trackboardName))
    }

    companion object {
        /**
         * Source tag put in every intent from this presenter.
         */
        const val SOURCE = "TRACK_FRAGMENT"
    }
}
