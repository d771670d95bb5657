/*
 * Wraps an item view in a RecyclerView holder that exposes no view fields, so any binding code has
 * to reach child views through itemView.
 */
package ai.cuddle.adapters.holders;

import ai.cuddle.salespulse.R;

import android.view.View;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class ExploreGridViewHolder extends RecyclerView.ViewHolder {

    public ExploreGridViewHolder(@NotNull View itemView) {
        super(itemView);
        TextView titleView = itemView.findViewById(R.id.answerTitle);
        TextView textView = itemView.findViewById(R.id.answerText);
    }
}
