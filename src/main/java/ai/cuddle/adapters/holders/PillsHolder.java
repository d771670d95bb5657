/*
 * Holds the views of one pill row, found by id once: an indicator image, title and interpretation
 * texts, and a top and a bottom CustomDottedView.
 */
package ai.cuddle.adapters.holders;

import ai.cuddle.custom.CustomDottedView;
import ai.cuddle.salespulse.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class PillsHolder extends RecyclerView.ViewHolder {
    public final ImageView indicatorImage;
    public final TextView titleText;
    public final TextView interpretationText;
    public final CustomDottedView topDottedView;
    public final CustomDottedView bottomDottedView;

    public PillsHolder(View view) {
        super(view);
        this.indicatorImage = view.findViewById(R.id.indicatorImage);
        this.titleText = view.findViewById(R.id.pillTitleTxt);
        this.interpretationText = view.findViewById(R.id.pillsInterpretationTxt);
        // The two dotted views come from separate ids, so each can be configured on its own.
        this.topDottedView = view.findViewById(R.id.topCustomDottedView);
        this.bottomDottedView = view.findViewById(R.id.bottomCustomDottedView);
    }
}
