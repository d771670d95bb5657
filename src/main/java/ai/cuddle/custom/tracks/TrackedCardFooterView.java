/*
 * A ConstraintLayout footer for tracked cards; its constructor inflates the back-to-top layout
 * straight into itself, so that layout's views become its children.
 */
package ai.cuddle.custom.tracks;

import ai.cuddle.salespulse.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Footer view for tracked entity cards.
 *
 * <p>Inflates the "Back to Top" layout.</p>
 */
@StabilityInferred(parameters = 0)
public final class TrackedCardFooterView extends ConstraintLayout {
    public static final int $stable = 0;


    public TrackedCardFooterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyledRes) {
        super(context, null);
        // Passing this as the root attaches the inflated views to this layout, so no separate
        // addView call is needed.
        inflate(context, R.layout.layout_back_to_top, this);
    }
}
