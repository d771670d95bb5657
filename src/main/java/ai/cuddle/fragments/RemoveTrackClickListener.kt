package ai.cuddle.fragments

import ai.cuddle.event.wrapper.UntrackEvent
import ai.cuddle.salespulse.R
import ai.cuddle.service.RemoveFromTrackService
import android.content.Intent
import android.view.View
import android.widget.Button
import org.greenrobot.eventbus.EventBus

// Remove button of a row of the untrack sheet: removes the answer from that trackboard
class RemoveTrackClickListener(
    private val fragment: UntrackAnswerListDialogFragment,
    private val adapter: UntrackAnswerListDialogFragment.UntrackAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val trackName = adapter.items[position].trackName ?: return
        fragment.trackNames.add(trackName)
        (view as? Button)?.apply {
            isEnabled = false
            text = fragment.getText(R.string.DELETING_NUDGES_CONFIRMATION)
        }
        val intent = Intent(fragment.context, RemoveFromTrackService::class.java)
        // the sheet sends the removal broadcast itself when it closes
        intent.putExtra("IS_SHOW_REMOVE_FROM_TRACKBOARD_BROADCAST", false)
        intent.putExtra("SOURCE", fragment.source)
        fragment.activity?.startService(intent)
        EventBus.getDefault().postSticky(UntrackEvent(fragment.insightId, trackName, null))
    }
}
