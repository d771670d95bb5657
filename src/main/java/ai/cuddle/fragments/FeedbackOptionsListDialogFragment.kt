package ai.cuddle.fragments

import ai.cuddle.utils.CustomMenuItem
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

// Sheet of feedback options; a tapped row goes to the listener (MultiActionClickListener kind 2)
class FeedbackOptionsListDialogFragment : BottomSheetDialogFragment() {
    var listener: AnswerOptionsListDialogFragment.OnAnswerOptionClickedListener? = null
    var menuList: List<CustomMenuItem> = ArrayList()

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
