/*
 * A pre-draw listener that fits the tooltip inside the parent's width, then positions it. For LEFT
 * or RIGHT it narrows the layout width to the space beside the target. For TOP or BOTTOM it slides
 * a copy of the target rectangle back inside the parent. Without an adjustment it positions
 * immediately; otherwise it hands the adjusted rectangle to another pre-draw listener.
 */
package ai.cuddle.utils;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class ViewTooltipClosure1x1 implements ViewTreeObserver.OnPreDrawListener {
    public final ViewTooltipClosure1 outer;
    public final Rect targetRect;

    public ViewTooltipClosure1x1(ViewTooltipClosure1 outer, Rect targetRect) {
        this.outer = outer;
        this.targetRect = targetRect;
    }

    // Shrinks or shifts the tooltip so it fits inside the parent width; when it was
    // adjusted, positioning waits for the next pre-draw pass.
    @Override
    public boolean onPreDraw() {
        ViewTooltipClosure1 closure = this.outer;
        ViewTooltip.TooltipView tooltipView = closure.viewTooltip.tooltipView;
        Rect rect = this.targetRect;
        int parentWidth = closure.parentView.getWidth();
        // viewRect keeps the untouched target rectangle, while adjustedRect is the copy that may
        // be shifted.
        tooltipView.viewRect = new Rect(rect);
        Rect adjustedRect = new Rect(rect);
        tooltipView.getGlobalVisibleRect(new Rect());
        ViewGroup.LayoutParams layoutParams = tooltipView.getLayoutParams();
        ViewTooltip.Position position = tooltipView.position;
        boolean adjusted = true;
        if (position == ViewTooltip.Position.LEFT && tooltipView.getWidth() > adjustedRect.left) {
            // Width becomes the room left of the target minus a 30-pixel gap and the inset; for
            // example, left 200 and inset 10 give 160.
            layoutParams.width = adjustedRect.left - 30 - tooltipView.widthInset;
        } else if (tooltipView.position == ViewTooltip.Position.RIGHT
                && tooltipView.getWidth() + adjustedRect.right > parentWidth) {
            layoutParams.width = parentWidth - adjustedRect.right - 30 - tooltipView.widthInset;
        } else if (tooltipView.position == ViewTooltip.Position.TOP
                || tooltipView.position == ViewTooltip.Position.BOTTOM) {
            int left = adjustedRect.left;
            // The arrow width is in dp, so it is converted to pixels before being taken off the
            // right edge.
            int right = adjustedRect.right - Utility.dpToPxFromSystem(tooltipView.arrowWidth);
            float halfWidth = tooltipView.getWidth() / 2.0F;
            if (adjustedRect.centerX() + halfWidth > parentWidth) {
                // With centerX 900, width 300 and parent 1000, overflow is 150 + 900 − 1000 = 50,
                // so both edges shift left by 50.
                float overflow = tooltipView.getWidth() / 2.0F + adjustedRect.centerX() - parentWidth;
                left = (int) (left - overflow);
                right = (int) (right - overflow);
                tooltipView.setAlign(ViewTooltip.ALIGN.CENTER);
            } else if (adjustedRect.centerX() - tooltipView.getWidth() / 2.0F < 0.0F) {
                float overflow = -(adjustedRect.centerX() - tooltipView.getWidth() / 2.0F);
                left = (int) (left + overflow);
                right = (int) (right + overflow);
                tooltipView.setAlign(ViewTooltip.ALIGN.CENTER);
            } else {
                adjusted = false;
            }
            // Clamping keeps the shifted edges within 0 and parentWidth.
            adjustedRect.left = left < 0 ? 0 : left;
            adjustedRect.right = right <= parentWidth ? right : parentWidth;
        } else {
            adjusted = false;
        }
        tooltipView.setLayoutParams(layoutParams);
        tooltipView.postInvalidate();
        // A changed layout must be measured before positioning, so that case is deferred to the
        // next pre-draw pass.
        if (!adjusted) {
            tooltipView.applyPosition(adjustedRect);
        } else {
            tooltipView.getViewTreeObserver().addOnPreDrawListener(new ViewTooltipTooltipViewClosure4(tooltipView, adjustedRect));
        }
        // The listener removes itself so it runs once; returning false cancels drawing for this
        // pass.
        this.outer.viewTooltip.tooltipView.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
    }
}
