package ai.cuddle.utils;

import android.os.Build;
import android.widget.ScrollView;

/** Tints the over-scroll glow of a scroll view. */
public final class XpEdgeEffect {

    private XpEdgeEffect() {
    }

    public static void setColor(ScrollView scrollView, int color) {
        if (scrollView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            scrollView.setEdgeEffectColor(color);
        }
    }
}
