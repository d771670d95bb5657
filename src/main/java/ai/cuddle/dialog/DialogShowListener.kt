/*
 * Finds the Material design_bottom_sheet frame of a shown BottomSheetDialog and sets its behavior
 * to STATE_EXPANDED.
 */
package ai.cuddle.dialog

import android.content.DialogInterface
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/** Opens a bottom sheet fully expanded when it is shown. */
object DialogShowListener : DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface) {
        // Any other dialog type, or a missing frame, returns without changing the state.
        val bottomSheet = (di as? BottomSheetDialog)
            ?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
    }
}
