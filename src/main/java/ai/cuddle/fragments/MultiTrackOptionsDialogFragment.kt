/*
 * Shows the Rename and Delete options for one trackboard. Each tap goes to a
 * TrackOptionClickListener built with this dialog and an option index.
 */
package ai.cuddle.fragments

import ai.cuddle.salespulse.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/** The options of a board ([trackboardName]): Rename and Delete, each handled by [TrackOptionClickListener]. */
class MultiTrackOptionsDialogFragment : DialogFragment() {

    var trackboardName: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.multi_track_options_dialog_fragment, container, false)
        // The index, 0 here and 1 for delete, is all that sets the two listeners apart.
        view.findViewById<View>(R.id.renameTrackboardOption).setOnClickListener(TrackOptionClickListener(this, 0))
        view.findViewById<View>(R.id.deleteTrackboardOption).setOnClickListener(TrackOptionClickListener(this, 1))
        return view
    }
}
