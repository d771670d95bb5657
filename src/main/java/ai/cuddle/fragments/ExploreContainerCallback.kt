/*
 * Sends the insights picked in the explore panel of ShowMoreAskFragment or ShowMoreFragment to a
 * fresh add-to-trackboard dialog. The screen's sourceTag travels with the picked insights. Any
 * older fragment tagged "dialog" is replaced in the same transaction. The data then reaches the
 * dialog as a sticky EventBus event.
 */
package ai.cuddle.fragments

import ai.cuddle.dialog.AddToTrackDialog
import ai.cuddle.event.wrapper.AddToTrackDialogEvent
import ai.cuddle.models.tracks.TrackedInsightMetadata
import ai.cuddle.salespulse.R
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus

/** The insights picked in a detail screen's explore panel go to the add-to-trackboard dialog. */
class ExploreContainerCallback private constructor(
    private val fragment: Fragment,
    private val source: String
) : (Set<TrackedInsightMetadata>) -> Unit {

    constructor(fragment: ShowMoreAskFragment) : this(fragment, fragment.sourceTag)

    constructor(fragment: ShowMoreFragment) : this(fragment, fragment.sourceTag)

    override fun invoke(tracks: Set<TrackedInsightMetadata>) {
        // Nothing happens once the fragment has no activity.
        val manager = fragment.activity?.supportFragmentManager ?: return
        val transaction = manager.beginTransaction()
        // Removing the old tagged fragment before showing keeps at most one dialog under the
        // "dialog" tag.
        manager.findFragmentByTag("dialog")?.let { transaction.remove(it) }
        val addToTrackDialog = AddToTrackDialog()
        addToTrackDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyAppDialog)
        addToTrackDialog.show(transaction, "dialog")
        // The event is posted after show() because the dialog subscribes later. A sticky post is
        // kept by EventBus and delivered to a subscriber that registers afterwards.
        EventBus.getDefault().postSticky(AddToTrackDialogEvent(null, source, tracks))
    }
}
