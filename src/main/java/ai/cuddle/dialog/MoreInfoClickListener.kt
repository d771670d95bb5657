package ai.cuddle.dialog

import ai.cuddle.AbstractMainActivity
import android.view.View

/** Buttons of the nudge "more info" panel: 0 the followed business area it was generated for, 1 "manage"; both open manage nudges. */
class MoreInfoClickListener(private val dialog: DiagnosticsMoreInfoDialog, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val activity = dialog.activity as? AbstractMainActivity
        dialog.dismiss()
        activity?.showManageNudges(true)
    }
}
