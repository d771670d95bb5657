package listeners

import android.app.Dialog
import android.view.View

/** Close (0) and OK (1) buttons of a dialog: both dismiss it. */
class DialogClickListener(private val dialog: Dialog, private val ref: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
