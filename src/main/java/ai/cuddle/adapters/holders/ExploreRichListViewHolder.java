/*
 * Holds the text, image and date views of a list row, each found by id when the holder is built;
 * the fields are public and can be reassigned.
 */
package ai.cuddle.adapters.holders;

import ai.cuddle.salespulse.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class ExploreRichListViewHolder extends RecyclerView.ViewHolder {

    public TextView textView;

    public ImageView imageView;

    public TextView dateView;

    public ExploreRichListViewHolder(@NotNull View itemView) {
        super(itemView);
        // Looks up the same text id as ExploreSimpleListViewHolder, so layouts for either holder
        // name their text view alike.
        this.textView = itemView.findViewById(R.id.simpleListText);
        this.imageView = itemView.findViewById(R.id.img);
        this.dateView = itemView.findViewById(R.id.dateText);
        RelativeLayout cardView = itemView.findViewById(R.id.nudgesParentCard);
    }
}
