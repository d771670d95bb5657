package ai.cuddle.fragments

import ai.cuddle.adapters.ViewClickDispatcher
import ai.cuddle.salespulse.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** "See what you can edit" help sheet of the edit-answer screen; a tap closes it. */
class EditAnswerHelpBottomSheet : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = TextView(inflater.context)
        view.text = getString(R.string.EDIT_ANSWER_CONTROLLER_CTA_SEE_WHAT_CAN_EDIT)
        view.setOnClickListener(ViewClickDispatcher(this))
        return view
    }
}
