/*
 * Suspending refresh of a tracked answer: it fetches the latest answer on the calling coroutine's
 * dispatcher, then switches to the main thread to merge the result and report success or failure
 * to the view.
 */
package ai.cuddle.presenter

import ai.cuddle.AskApplication
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.event.wrapper.TrackDiscoverEvent
import ai.cuddle.models.answer.Answer
import ai.cuddle.models.user.info.RefreshStatusOfUI
import ai.cuddle.salespulse.R
import ai.cuddle.service.IAskService
import ai.cuddle.utils.Utility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Asks the server for the latest answer of the tracked question, merges it into the shown answer and shows the outcome
suspend fun RefreshAnswerFromServer(event: TrackDiscoverEvent, presenter: ShowMoreTrackPresenter, pageFrom: String) {
    // The latest answer's query is preferred over the track's own. With neither, no request is
    // made and the refresh reports FAILED.
    val query = event.tracks?.latestAnswer?.query ?: event.tracks?.query
    val answer: Answer? = try {
        // blockingFirst blocks the current thread until the first item arrives, so this must not
        // run on the main thread; any exception becomes a null answer.
        query?.let { Utility.createRetrofit().create(IAskService::class.java).fetchLatestAnswer(it).blockingFirst() }
    } catch (e: Exception) {
        LoggerUtility.logError(presenter.logTag, "Refresh on $pageFrom failed: ${e.message}")
        null
    }
    withContext(Dispatchers.Main) {
        val status = RefreshStatusOfUI()
        // A reply that carries an error counts as failed even though it arrived.
        if (answer != null && answer.error == null) {
            presenter.updateLatestAnswer(answer)
            presenter.view.updateVisualization()
            status.refreshStatus = "SUCCESS"
            // The label is built from the current time, so it reads as just refreshed.
            status.refreshText = AskApplication.appContext.getString(R.string.REFRESHED_X_MIN_AGO,
                Utility.getElapsedTimeLabel(System.currentTimeMillis()))
        } else {
            status.refreshStatus = "FAILED"
            status.isShowError = true
        }
        presenter.view.updateRefreshStatus(status)
    }
}
