/*
 * Minimal holder for a single-text row: the constructor looks up the text view once, and the field
 * stays null if the inflated layout lacks that id.
 */
package ai.cuddle.adapters.holders;

import ai.cuddle.salespulse.R;

import android.view.View;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class ExploreSimpleListViewHolder extends RecyclerView.ViewHolder {

    public TextView textView;

    public ExploreSimpleListViewHolder(@NotNull View itemView) {
        super(itemView);
        this.textView = itemView.findViewById(R.id.simpleListText);
    }
}
