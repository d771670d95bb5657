/*
 * Calls applyPosition once, on the first pre-draw after the bubble has been measured, using the
 * target rect computed earlier. The listener then removes itself. Returning false cancels that
 * frame's draw, so the bubble never appears at its unplaced spot.
 */
package ai.cuddle.utils;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/** Places the tooltip once its adjusted size has been laid out. */
class ViewTooltipTooltipViewClosure4 implements ViewTreeObserver.OnPreDrawListener {
    private final ViewTooltip.TooltipView tooltipView;
    private final Rect rect;

    ViewTooltipTooltipViewClosure4(ViewTooltip.TooltipView tooltipView, Rect rect) {
        this.tooltipView = tooltipView;
        this.rect = rect;
    }

    @Override
    public boolean onPreDraw() {
        tooltipView.applyPosition(rect);
        tooltipView.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
    }
}
