/*
 * Holds the name text and item layout of a project-list row, found by id when the holder is
 * created; both fields are final, so they keep pointing at this row's views across rebinds.
 */
package ai.cuddle.adapters.holders;

import ai.cuddle.salespulse.R;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class ProjectSelectionLoginViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameText;

    public final RelativeLayout itemLayout;

    public ProjectSelectionLoginViewHolder(@NotNull View itemView) {
        super(itemView);
        this.nameText = itemView.findViewById(R.id.projectName);
        this.itemLayout = itemView.findViewById(R.id.item_view_project);
    }
}
