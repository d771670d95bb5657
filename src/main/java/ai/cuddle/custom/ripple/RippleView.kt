package ai.cuddle.custom.ripple

import ai.cuddle.salespulse.R
import android.widget.RelativeLayout

class RippleView protected constructor() : RelativeLayout(null) {
    private fun getCircleViewLayoutParams(): RelativeLayout.LayoutParams {
        val rad = (0f + 2 * 0f).toInt();
        val layoutParams = RelativeLayout.LayoutParams(rad, rad);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.bottomMargin = resources.getDimension(R.dimen.margin32).toInt();
        return layoutParams
    }

    companion object {
        enum class FillStyle(val type: Int) {
            FILL(0),
            STROKE(1),
            FILL_AND_STROKE(2);
        }
    }
}
