/*
 * Makes a bottom-sheet dialog fill its parent's height and open fully expanded once it is shown.
 */
package ai.cuddle.fragments

import ai.cuddle.salespulse.R
import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class TransactionDetailShowListener(
    val fragment: TransactionDetailFragment
) : DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface) {
        // Takes the dialog from the fragment rather than from di; the cast throws if it is not a
        // BottomSheetDialog.
        val dialog = fragment.dialog as BottomSheetDialog
        // If no sheet view is found, nothing changes.
        val bottomSheet = dialog.findViewById(R.id.design_bottom_sheet) as FrameLayout?
        if (bottomSheet != null) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            val layoutParams = bottomSheet.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            // Assigning the params back makes the view apply the new height.
            bottomSheet.layoutParams = layoutParams
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }
}
