/*
 * Builds the option list for a track's popup when its view is clicked, and hands the mapped items
 * and the converted track to the fragment's listener. A null listener means nothing is sent.
 */
package ai.cuddle.custom.tracks

import ai.cuddle.adapters.PopupItemMapper
import ai.cuddle.converters.Converters
import ai.cuddle.fragments.TrackFragmentNew
import ai.cuddle.models.tracks.Tracks
import ai.cuddle.salespulse.R
import android.view.View
import com.annimon.stream.Stream

class TrackPopupClickListener(
    val inBoard: Boolean,
    val listener: TrackFragmentNew.OnTrackFragmentInteractionListener?,
    val tracks: Tracks,
    val trackName: String?,
    val trackboardId: String,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val popupItems = v.context.resources.getStringArray(R.array.popup_items_track).asList()
        val mutableList = ArrayList(popupItems)
        mutableList.remove(v.context.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_ADD_TO_BOARD))
        // Each insert at index 0 pushes earlier entries down. Off a board this gives "Loading",
        // edit answer, remove from board, then the array's remaining items.
        if (!inBoard) {
            mutableList.add(0, v.context.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_REMOVE_FROM_BOARD))
            mutableList.add(0, v.context.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_EDIT_ANSWER))
        }
        mutableList.add(0, "Loading")
        val teamMembers = Stream.of(mutableList).map(
            PopupItemMapper(
                v,
                3
            )
        ).toList()
        // If Converters.fromTracks returns null, the !! throws before the listener is called.
        listener?.onAddCardRequested(Converters.fromTracks(tracks)!!, teamMembers, trackName, null, trackboardId)
    }
}
