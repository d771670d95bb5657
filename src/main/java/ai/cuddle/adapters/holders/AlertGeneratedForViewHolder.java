/*
 * Keeps a RecyclerView row's title and body text views, found by id once in the constructor and
 * fixed for the holder's lifetime.
 */
package ai.cuddle.adapters.holders;

import ai.cuddle.salespulse.R;

import android.view.View;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class AlertGeneratedForViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;

    public final TextView textView;

    public AlertGeneratedForViewHolder(@NotNull View itemView) {
        super(itemView);
        // Uses the same ids as AdditionalInfoViewHolder, so one layout works for both holders.
        this.titleView = itemView.findViewById(R.id.glossaryTitle);
        this.textView = itemView.findViewById(R.id.glossaryText);
    }
}
