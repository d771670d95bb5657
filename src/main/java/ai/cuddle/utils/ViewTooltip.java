/*
 * Shows a speech-bubble tooltip tied to a view. The bubble is added to a window's decor view, so
 * it is not part of the target's own layout. on() finds the hosting activity, the setters
 * configure the TooltipView, and show() posts ViewTooltipClosure1. That closure measures the
 * target, adds the bubble and registers it through onShown. A pre-draw listener then calls
 * applyPosition, which places the bubble, draws it, fades it in and arms hiding. A static list
 * records every bubble on screen so that hideAll can take them all down.
 */
package ai.cuddle.utils;

import ai.cuddle.TaskRunnable;
import ai.cuddle.adapters.CallbackDispatcher;
import ai.cuddle.adapters.ViewClickDispatcher;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/** A speech-bubble tooltip drawn over the window, pointing at a view (after florent37's ViewTooltip). */
public class ViewTooltip {

    /**
     * Static, so it holds bubbles from every ViewTooltip instance. onShown adds entries and
     * removeNow drops them.
     */
    private static final List<TooltipView> shown = new ArrayList<>();

    public final View view;
    public final MyContext myContext;
    public final TooltipView tooltipView;

    public ViewTooltip(MyContext myContext, View view) {
        this.view = view;
        this.myContext = myContext;
        this.tooltipView = new TooltipView(myContext.getContext());
        // Only the nearest NestedScrollView ancestor is hooked. Setting its scroll listener
        // replaces any listener it already had.
        NestedScrollView scrollParent = findScrollParent(view);
        if (scrollParent != null) {
            scrollParent.setOnScrollChangeListener(new CallbackDispatcher(this));
        }
    }

    public static ViewTooltip on(View view) {
        // The view's context is unwrapped to its Activity, which becomes the tooltip's host.
        return new ViewTooltip(new MyContext(findActivity(view.getContext())), view);
    }

    /** Removes every tooltip on screen. */
    public static void hideAll() {
        // This iterates over a copy because removeNow removes entries from shown during the loop.
        // Iterating shown directly would throw ConcurrentModificationException.
        for (TooltipView tooltip : new ArrayList<>(shown)) {
            tooltip.removeNow();
        }
    }

    private static NestedScrollView findScrollParent(View view) {
        ViewParent parent = view.getParent();
        // The walk stops at the first parent that is not a View (the root's parent). It returns
        // null when no NestedScrollView lies in between.
        while (parent instanceof View) {
            if (parent instanceof NestedScrollView) return (NestedScrollView) parent;
            parent = parent.getParent();
        }
        return null;
    }

    private static Activity findActivity(Context context) {
        // Each ContextWrapper layer is peeled off through getBaseContext. A context that is not a
        // wrapper ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The duration is in milliseconds and is read by applyPosition when it posts the hide task.
     * With autoHide false, no task is posted and the bubble stays until it is removed.
     */
    public ViewTooltip autoHide(boolean autoHide, long duration) {
        tooltipView.autoHide = autoHide;
        tooltipView.duration = duration;
        return this;
    }

    public TooltipView show() {
        // The bubble is added only when it was built with an Activity context and a window is
        // available. Otherwise the view comes back without ever being attached. The 100 ms post
        // lets the target be laid out before its rect is read.
        if (tooltipView.getContext() instanceof Activity) {
            Window window = myContext.getWindow();
            if (window != null) {
                view.postDelayed(new ViewTooltipClosure1(this, (ViewGroup) window.getDecorView()), 100);
            }
        }
        return tooltipView;
    }

    public enum Position {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM
    }

    public enum ALIGN {
        START,
        CENTER,
        END
    }

    public static class TooltipView extends FrameLayout {

        /**
         * Sizes are raw pixels. arrowHeight is the arrow's depth and becomes extra padding on the
         * arrow's side. arrowWidth is half the arrow's base, because drawBubble goes arrowWidth to
         * each side of the tip.
         */
        int arrowHeight = 15;
        int arrowWidth = 15;
        /**
         * This is the gap applyPosition leaves between the target rect and the bubble.
         */
        int widthInset = 0;
        Position position = Position.BOTTOM;
        ALIGN align = ALIGN.CENTER;
        /**
         * This is the target's rect, and the horizontal arrow tip is taken from its centre. While
         * it is null, drawBubble returns an empty path and nothing is painted.
         */
        Rect viewRect;
        boolean clickToHide;
        boolean autoHide = true;
        long duration = 4000;

        /**
         * Only setPosition reads these paddings. Changing them has no effect until setPosition
         * runs again.
         */
        public int topPadding = 20;
        public int bottomPadding = 30;
        public int rightPadding = 30;
        public int leftPadding = 30;

        /**
         * The bubble path is inset by this much from the view's edges, leaving room for the shadow
         * layer.
         */
        private final int shadowPadding = 4;
        private final Paint bubblePaint;
        private Path bubblePath;
        private int corner = 30;
        private View childView;

        public TooltipView(Context context) {
            super(context);
            // FrameLayout skips onDraw by default, so without this the bubble path would never be
            // painted.
            setWillNotDraw(false);
            childView = new TextView(context);
            ((TextView) childView).setTextColor(Color.WHITE);
            addView(childView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bubblePaint.setColor(Color.parseColor("#1F7C82"));
            bubblePaint.setStyle(Paint.Style.FILL);
            // Software rendering is used because a shadow layer on a filled path is not drawn by
            // hardware layers on older Android versions.
            setLayerType(LAYER_TYPE_SOFTWARE, bubblePaint);
            setWithShadow(true);
        }

        public void setCustomView(View customView) {
            // After a custom view replaces the default TextView, setText changes nothing unless
            // that view is itself a TextView.
            removeView(childView);
            childView = customView;
            addView(childView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        public void setColor(int color) {
            bubblePaint.setColor(color);
            postInvalidate();
        }

        /**
         * The position names the bubble's side of the target, and the arrow sits on the opposite
         * edge. That edge gets arrowHeight of extra padding. For example, BOTTOM with the defaults
         * gives a top padding of 20 + 15 = 35.
         */
        public void setPosition(Position position) {
            this.position = position;
            switch (position) {
                case TOP:
                    setPadding(leftPadding, topPadding, rightPadding, bottomPadding + arrowHeight);
                    break;
                case BOTTOM:
                    setPadding(leftPadding, topPadding + arrowHeight, rightPadding, bottomPadding);
                    break;
                case LEFT:
                    setPadding(leftPadding, topPadding, rightPadding + arrowHeight, bottomPadding);
                    break;
                case RIGHT:
                    setPadding(leftPadding + arrowHeight, topPadding, rightPadding, bottomPadding);
                    break;
            }
            postInvalidate();
        }

        public void setAlign(ALIGN align) {
            this.align = align;
            postInvalidate();
        }

        public void setText(String text) {
            if (childView instanceof TextView) {
                ((TextView) childView).setText(Html.fromHtml(text));
            }
            postInvalidate();
        }

        /**
         * The padding is not recomputed here. setPosition has to run again for the child to clear
         * a deeper arrow.
         */
        public void setArrowHeight(int arrowHeight) {
            this.arrowHeight = arrowHeight;
            postInvalidate();
        }

        public void setArrowWidth(int arrowWidth) {
            this.arrowWidth = arrowWidth;
            postInvalidate();
        }

        public void setClickToHide(boolean clickToHide) {
            this.clickToHide = clickToHide;
        }

        /**
         * Nothing is invalidated here. The new radius shows only when the path is next rebuilt by
         * onSizeChanged or applyPosition.
         */
        public void setCorner(int corner) {
            this.corner = corner;
        }

        public void setWithShadow(boolean withShadow) {
            if (withShadow) {
                // The shadow has an 8 px blur with no offset, so it spreads evenly around the
                // bubble.
                bubblePaint.setShadowLayer(8, 0, 0, Color.parseColor("#aaaaaa"));
            } else {
                bubblePaint.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
            }
        }

        @Override
        protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            super.onSizeChanged(width, height, oldWidth, oldHeight);
            // The right and bottom edges lose shadowPadding twice while left and top lose it once.
            // For example, a width of 200 gives a path from 4 to 192.
            bubblePath = drawBubble(new RectF(shadowPadding, shadowPadding, width - shadowPadding * 2, height - shadowPadding * 2));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (bubblePath != null) {
                canvas.drawPath(bubblePath, bubblePaint);
            }
        }

        /** Places the bubble next to the target rect, shows it and arms the hiding. */
        public void applyPosition(Rect rect) {
            // LEFT and RIGHT place the bubble beside the rect and align it vertically. TOP and
            // BOTTOM place it above or below and align it horizontally. For example, with a rect
            // from x=100 to 300, a 120 px bubble and CENTER alignment, x = 100 + (200 - 120) / 2 =
            // 140.
            int x;
            int y;
            if (position == Position.LEFT || position == Position.RIGHT) {
                x = position == Position.LEFT ? rect.left - getWidth() - widthInset : rect.right + widthInset;
                y = rect.top + alignOffset(getHeight(), rect.height());
            } else {
                y = position == Position.BOTTOM ? rect.bottom + widthInset : rect.top - getHeight() - widthInset;
                x = rect.left + alignOffset(getWidth(), rect.width());
            }
            setTranslationX(x);
            setTranslationY(y);
            // The path is rebuilt with the measured size, and viewRect may have been set since the
            // last size change.
            bubblePath = drawBubble(new RectF(shadowPadding, shadowPadding, getWidth() - shadowPadding * 2f, getHeight() - shadowPadding * 2f));
            setAlpha(0f);
            animate().alpha(1f).setDuration(400);
            if (clickToHide) {
                // The listener is attached only when clickToHide is true. Turning the flag off
                // later does not detach it.
                setOnClickListener(new ViewClickDispatcher(this));
            }
            if (autoHide) {
                postDelayed(new TaskRunnable(this), duration);
            }
        }

        /**
         * START returns 0, and END lines up the far ends. CENTER splits the difference, which is
         * negative when the bubble is longer than the target, so the bubble overhangs both ends.
         */
        private int alignOffset(int myLength, int hisLength) {
            switch (align) {
                case END:
                    return hisLength - myLength;
                case CENTER:
                    return (hisLength - myLength) / 2;
                default:
                    return 0;
            }
        }

        /**
         * The outline is traced clockwise from the top-left, with corners of radius corner/2 made
         * by quadratic curves. The arrow notch is spliced into the edge facing the target. The
         * body is inset by arrowHeight on that side while the arrow's tip reaches myRect's edge.
         */
        private Path drawBubble(RectF myRect) {
            Path path = new Path();
            if (viewRect == null) return path;
            float radius = corner / 2f;
            float left = myRect.left + (position == Position.RIGHT ? arrowHeight : 0);
            float top = myRect.top + (position == Position.BOTTOM ? arrowHeight : 0);
            float right = myRect.right - (position == Position.LEFT ? arrowHeight : 0);
            float bottom = myRect.bottom - (position == Position.TOP ? arrowHeight : 0);
            // Subtracting getX, which includes the translation, turns the target's centre into
            // bubble-local x. centerY is simply half of bottom.
            float centerX = viewRect.centerX() - getX();
            float centerY = bottom / 2f;

            path.moveTo(left + radius, top);
            if (position == Position.BOTTOM) {
                path.lineTo(centerX - arrowWidth, top);
                path.lineTo(centerX, myRect.top);
                path.lineTo(centerX + arrowWidth, top);
            }
            path.lineTo(right - radius, top);
            path.quadTo(right, top, right, top + radius);
            if (position == Position.LEFT) {
                path.lineTo(right, centerY - arrowWidth);
                path.lineTo(myRect.right, centerY);
                path.lineTo(right, centerY + arrowWidth);
            }
            path.lineTo(right, bottom - radius);
            path.quadTo(right, bottom, right - radius, bottom);
            if (position == Position.TOP) {
                path.lineTo(centerX + arrowWidth, bottom);
                path.lineTo(centerX, myRect.bottom);
                path.lineTo(centerX - arrowWidth, bottom);
            }
            path.lineTo(left + radius, bottom);
            path.quadTo(left, bottom, left, bottom - radius);
            if (position == Position.RIGHT) {
                path.lineTo(left, centerY + arrowWidth);
                path.lineTo(myRect.left, centerY);
                path.lineTo(left, centerY - arrowWidth);
            }
            path.lineTo(left, top + radius);
            path.quadTo(left, top, left + radius, top);
            path.close();
            return path;
        }

        /** Fades the bubble out, then takes it off the window. */
        public void remove() {
            // The fade lasts 400 ms, and the view is detached only when it ends.
            animate().alpha(0f).setDuration(400).withEndAction(this::removeNow);
        }

        void removeNow() {
            // Unlike remove, this detaches at once with no animation. hideAll relies on that.
            shown.remove(this);
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }
    }

    /** The host of a tooltip: an activity, or a fragment (a dialog fragment draws over its dialog). */
    public static class MyContext {
        private Fragment fragment;
        private Activity activity;

        public MyContext(Activity activity) {
            this.activity = activity;
        }

        public MyContext(Fragment fragment) {
            this.fragment = fragment;
        }

        public Context getContext() {
            // The activity is preferred. Otherwise the fragment's activity is used, which is null
            // while the fragment is detached.
            return activity != null ? activity : fragment.getActivity();
        }

        public Window getWindow() {
            if (activity != null) return activity.getWindow();
            // A dialog fragment with a live dialog uses the dialog's window, so the bubble is
            // drawn above the dialog. Otherwise the activity's window is used, or null when
            // detached.
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                return ((DialogFragment) fragment).getDialog().getWindow();
            }
            return fragment.getActivity() != null ? fragment.getActivity().getWindow() : null;
        }
    }

    static void onShown(TooltipView tooltipView) {
        // ViewTooltipClosure1 calls this right after adding the bubble to its parent.
        shown.add(tooltipView);
    }
}
