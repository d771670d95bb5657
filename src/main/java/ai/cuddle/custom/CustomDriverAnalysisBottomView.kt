package ai.cuddle.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class CustomDriverAnalysisBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val bottomSheetBehavior: BottomSheetBehavior<CustomDriverAnalysisBottomView> = BottomSheetBehavior()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (layoutParams as? CoordinatorLayout.LayoutParams)?.behavior = bottomSheetBehavior
    }

    fun setPeekHeight(height: Int) {
        bottomSheetBehavior.peekHeight = height
    }

    fun resetView() {
        removeAllViews()
    }
}
