/*
 * Runs after show()'s delay to work out where the target sits inside the decor view, attach the
 * bubble there and register it. The bubble is not placed yet. The target's rect is handed to a
 * pre-draw listener on the bubble.
 */
package ai.cuddle.utils;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/** Adds the tooltip to [parentView] once the target is laid out, then sizes and places it on the next pre-draw. */
class ViewTooltipClosure1 implements Runnable {
    public final ViewTooltip viewTooltip;
    public final ViewGroup parentView;

    ViewTooltipClosure1(ViewTooltip viewTooltip, ViewGroup parentView) {
        this.viewTooltip = viewTooltip;
        this.parentView = parentView;
    }

    @Override
    public void run() {
        View target = viewTooltip.view;
        Rect rect = new Rect();
        // The global visible rect covers only the unclipped part of the target, so its left edge
        // is then replaced by the on-screen x. A target partly scrolled off keeps its true left
        // edge.
        target.getGlobalVisibleRect(rect);
        Rect rootRect = new Rect();
        Point rootOffset = new Point();
        parentView.getGlobalVisibleRect(rootRect, rootOffset);
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        rect.left = location[0];
        // Shifting by the decor view's own global offset turns screen coordinates into coordinates
        // inside the decor view, where the bubble is translated.
        rect.offset(-rootOffset.x, -rootOffset.y);
        ViewTooltip.TooltipView tooltipView = viewTooltip.tooltipView;
        // Attaching to the decor view lays the bubble over the whole window. onShown then records
        // it for hideAll.
        parentView.addView(tooltipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewTooltip.onShown(tooltipView);
        tooltipView.getViewTreeObserver().addOnPreDrawListener(new ViewTooltipClosure1x1(this, rect));
    }
}
