/*
 * Wraps a row whose layout holds a shimmer layout; the holder keeps no view fields, so the row
 * shows whatever its layout defines.
 */
package ai.cuddle.adapters.holders;

import ai.cuddle.salespulse.R;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

public class AnswerEmptyViewHolder extends RecyclerView.ViewHolder {

    public AnswerEmptyViewHolder(@NonNull View itemView) {
        super(itemView);
        ShimmerFrameLayout shimmerLayout = itemView.findViewById(R.id.shimmerLayout);

    }
}
