/*
 * Copies the container's current width and height into the overlay's layout params after each
 * layout pass of the view it listens to.
 */
package ai.cuddle.adapters

import android.view.View

// Keeps the transparent tap overlay as large as the widget container
internal class MultiTrackboardAdapterRenderWidgetClosure2(
    private val widgetContainer: View,
    private val touchableView: View
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int,
                                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val params = touchableView.layoutParams ?: return
        // Comparing first avoids reassigning params on every pass, since each assignment requests
        // another layout and could loop.
        if (params.width != widgetContainer.width || params.height != widgetContainer.height) {
            params.width = widgetContainer.width
            params.height = widgetContainer.height
            touchableView.layoutParams = params
        }
    }
}
