/*
 * Keeps a card's title, chart container, shimmer layout and no-data panel, each found by id when
 * the holder is created.
 */
package ai.cuddle.adapters.holders;

import ai.cuddle.salespulse.R;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class ExploreCarousalViewHolder extends RecyclerView.ViewHolder {

    /**
     * These fields are public and not final, so code outside the holder may replace them; the
     * constructor only supplies the first lookups.
     */
    public TextView titleView;

    public RelativeLayout chartLayout;

    public ShimmerFrameLayout shimmerLayout;

    public RelativeLayout noDataPanel;

    public ExploreCarousalViewHolder(@NotNull View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.exploreAnswerTitle);
        this.chartLayout = itemView.findViewById(R.id.chart);
        this.shimmerLayout = itemView.findViewById(R.id.chartShimmerLayout);
        this.noDataPanel = itemView.findViewById(R.id.noDataFoundPanel);
    }
}
