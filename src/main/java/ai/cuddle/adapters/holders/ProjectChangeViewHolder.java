/*
 * Holds a project row's name text, radio button and card layout, looked up once per holder so they
 * can be refilled each time the holder is reused.
 */
package ai.cuddle.adapters.holders;

import ai.cuddle.salespulse.R;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class ProjectChangeViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameText;

    public final RadioButton radioButton;

    public final RelativeLayout cardLayout;

    public ProjectChangeViewHolder(@NotNull View itemView) {
        super(itemView);
        this.nameText = itemView.findViewById(R.id.projectNameFromProfile);
        // The radio button belongs to this row alone, so a rule that only one row is selected must
        // be applied during binding.
        this.radioButton = itemView.findViewById(R.id.selected);
        this.cardLayout = itemView.findViewById(R.id.cardLayout);
    }
}
