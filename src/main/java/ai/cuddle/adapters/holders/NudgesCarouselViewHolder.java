/*
 * Caches the views of a card row: content, type and date texts, a logo image, the card layout, a
 * show-more view and a tag text, all found by id in the constructor so binding only assigns
 * content.
 */
package ai.cuddle.adapters.holders;

import ai.cuddle.custom.explore.ExploreShowMoreView;
import ai.cuddle.salespulse.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class NudgesCarouselViewHolder extends RecyclerView.ViewHolder {

    public TextView contentText;

    public TextView typeText;

    public ImageView logoImage;

    public TextView dateText;

    public RelativeLayout cardLayout;

    public ExploreShowMoreView showMoreView;

    /**
     * Only tagText is final here; the other fields may be reassigned after construction.
     */
    public final TextView tagText;

    public NudgesCarouselViewHolder(@NotNull View itemView) {
        super(itemView);
        this.contentText = itemView.findViewById(R.id.nudgesContent);
        this.typeText = itemView.findViewById(R.id.nudgeType);
        this.logoImage = itemView.findViewById(R.id.nudgesLogo);
        this.dateText = itemView.findViewById(R.id.nudgesDate);
        this.cardLayout = itemView.findViewById(R.id.nudgesRelativeLayout);
        // The view under this id must be an ExploreShowMoreView, or the assignment throws
        // ClassCastException as the holder is built.
        this.showMoreView = itemView.findViewById(R.id.itemShowMore);
        this.tagText =  itemView.findViewById(R.id.tagText);
    }
}
