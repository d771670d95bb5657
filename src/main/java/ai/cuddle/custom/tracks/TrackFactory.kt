/*
 * Fills a parent view with trackboard cards. addViews clears the parent and, in list order, adds a
 * footer view for each footer item and a rendered TrackedCardView for every other item. Each card
 * is passed the factory's shared settings.
 */
package ai.cuddle.custom.tracks

import ai.cuddle.fragments.TrackFragmentNew.OnTrackFragmentInteractionListener
import ai.cuddle.models.tracks.Tracks
import ai.cuddle.views.ITrackboardView
import android.content.Context
import android.view.ViewGroup

/**
 * Builds the tracked cards of a trackboard into a parent view: one [TrackedCardView] per track, and the
 * footer for the "more" item.
 */
class TrackFactory(
    var insight_data_model: ArrayList<Tracks>?,
    val listener: OnTrackFragmentInteractionListener?,
    val clickable: Boolean,
    var trackboardName: String?,
    val isGrid: Boolean,
    val baseView: ITrackboardView,
    val showDelete: Boolean,
    val cardWidth: Int,
    var trackboardId: String?
) {
    var isLocked: Boolean = false
    var isNameClicked: Boolean = false

    fun addViews(context: Context, parent: ViewGroup) {
        parent.removeAllViews()
        // A null list leaves the parent empty. position is the index in the full list, footers
        // included.
        insight_data_model?.forEachIndexed { position, tracks ->
            if (tracks.isFooterView) {
                parent.addView(TrackedCardFooterView(context, null, 0, 0))
            } else {
                val card = TrackedCardView(context)
                card.render(tracks, position, listener, clickable, trackboardName, isGrid, baseView,
                    showDelete, cardWidth, trackboardId ?: "")
                parent.addView(card)
            }
        }
    }

    /**
     * Rebuilds every card, not just one.
     */
    fun updateCard(context: Context, parent: ViewGroup) {
        addViews(context, parent)
    }
}
