/*
 * Shows a card holding a count-bearing message and an okay button, wired to the listener and count
 * given at construction.
 */
package ai.cuddle.custom

import ai.cuddle.databinding.BusinessAreasFollowLimitViewBinding
import ai.cuddle.salespulse.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

class TrackReinforcementCardView(
    context: Context,
    attr: AttributeSet?,
    defStyleAttr: Int,
    var clickListener: View.OnClickListener?,
    var count: Int
) : RelativeLayout(context, null, defStyleAttr) {
    private var binding: BusinessAreasFollowLimitViewBinding
    init {
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.business_areas_follow_limit_view, this, false)
        binding = BusinessAreasFollowLimitViewBinding.bind(view)
        // addView triggers onViewAdded, so binding must be assigned before this call or
        // onViewAdded would read it unset.
        addView(view)
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        binding.okayBtnBusinessAreasFollowLimitView.setOnClickListener(clickListener)
        // With count 3 the string resource is formatted with 3; the listener and text are
        // reapplied each time a child is added.
        binding.countLeftLimit.text =
            context.getString(R.string.CAN_FOLLOW_X_MORE_BUSINESS_AREAS, count)
    }
}
