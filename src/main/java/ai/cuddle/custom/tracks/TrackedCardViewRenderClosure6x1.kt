/*
 * Collects nullable download records for one track and restyles its card's background, loading
 * shimmer, date row and could-not-load panel. A SUCCESS or FAILED status also clears the track's
 * loading flag, which the other branches read.
 */
package ai.cuddle.custom.tracks

import ai.cuddle.data.entities.DownloadedAnswersData
import ai.cuddle.models.tracks.Tracks
import ai.cuddle.salespulse.R
import android.view.View.GONE
import android.view.View.VISIBLE
import kotlinx.coroutines.flow.FlowCollector

class TrackedCardViewRenderClosure6x1(
    val view: TrackedCardView,
    val tracks: Tracks
) : FlowCollector<DownloadedAnswersData?> {
    override suspend fun emit(value: DownloadedAnswersData?) {
        if (value != null) {
            view.dateText.visibility = VISIBLE
            view.binding.dateContainer.visibility = VISIBLE
            if (value.refreshStatus.equals("SUCCESS")) {
                view.cardView.setBackgroundResource(R.drawable.download_track_bg)
                // Because the flag is now false, a later non-terminal status or a null record
                // hides the shimmer.
                tracks.isLoadingDoc = false
                view.loadingShimmer.visibility = GONE
                if (tracks.error == null) view.couldNotLoadPanel.visibility = GONE
            } else if (value.refreshStatus.equals("FAILED")) {
                view.cardView.setBackgroundResource(R.drawable.failed_to_download_track_bg)
                tracks.isLoadingDoc = false
                view.loadingShimmer.visibility = GONE
                // When a query is set, a failure only swaps the background: the date row stays
                // visible and the panel keeps its current state.
                if(tracks.query==null) {
                    view.dateText.visibility = GONE
                    view.binding.dateContainer.visibility = GONE
                    view.couldNotLoadPanel.visibility = VISIBLE
                }
            } else {
                // Any other status leaves the background and panels alone, and a null flag counts
                // as not loading.
                view.loadingShimmer.visibility = if (tracks.isLoadingDoc == true) VISIBLE else GONE
            }
        } else {
            view.cardView.setBackgroundResource(R.drawable.download_track_bg)
            if (tracks.isLoadingDoc == true) {
                view.loadingShimmer.visibility = VISIBLE
                view.couldNotLoadPanel.visibility = GONE
            } else {
                view.loadingShimmer.visibility = GONE
                view.couldNotLoadPanel.visibility = VISIBLE
            }
        }
    }
}
