/*
 * For the delete kind, starts the delete service, posts the trackboard name as a sticky event, and
 * then closes the dialog.
 */
package ai.cuddle.dialog

import ai.cuddle.AskApplication
import ai.cuddle.event.wrapper.DeleteTrackboardEvent
import ai.cuddle.service.DeleteTrackboardService
import android.content.Intent
import android.view.View
import org.greenrobot.eventbus.EventBus

/**
 * Buttons of [DeleteTrackboardDialog]: [kind] 0 = delete (starts DeleteTrackboardService with a sticky
 * DeleteTrackboardEvent), any other = cancel.
 */
class TrackboardDialogClickListener(
    val dialog: DeleteTrackboardDialog,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (kind == 0) {
            // With no trackboard name, the delete click returns before dismiss, so the dialog
            // stays open.
            val name = dialog.trackboardName ?: return
            // The intent carries only the SOURCE extra. The name travels in the sticky event,
            // which EventBus also delivers to subscribers that register later.
            val intent = Intent(AskApplication.appContext, DeleteTrackboardService::class.java)
            intent.putExtra("SOURCE", "TRACK_FRAGMENT")
            dialog.activity?.startService(intent)
            EventBus.getDefault().postSticky(DeleteTrackboardEvent(name))
        }
        dialog.dismiss()
    }
}
