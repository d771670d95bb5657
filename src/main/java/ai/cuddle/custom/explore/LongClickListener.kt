package ai.cuddle.custom.explore

import android.graphics.Rect
import android.view.View

/** Long-press on an explore card: hands the card's place to the group view, which opens the feedback dialog. */
class LongClickListener(private val exploreView: ExploreView) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        val location = IntArray(2)
        v.getLocationInWindow(location)
        val rect = Rect()
        v.getGlobalVisibleRect(rect)
        exploreView.callback?.onCardMoved(location, rect, exploreView.parentView, exploreView.relationVO)
        return true
    }
}
