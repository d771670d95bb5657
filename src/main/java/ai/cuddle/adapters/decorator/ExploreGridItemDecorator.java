/*
 * Adds the same spacing on all four sides of each RecyclerView item, so neighbouring items end up
 * twice itemSpacing apart while items at the list edges get one itemSpacing.
 */
package ai.cuddle.adapters.decorator;

import ai.cuddle.utils.Utility;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ExploreGridItemDecorator extends RecyclerView.ItemDecoration {

    public final int itemSpacing = Utility.dpToPxFromSystem(8);


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        outRect.set(0,0,0,0);

        // A view with no layout position keeps the zero offsets from the reset above.
        if (parent.getChildLayoutPosition(view) == -1) //RecyclerView.NO_POSITION
            return;

        outRect.set(itemSpacing,itemSpacing,itemSpacing,itemSpacing);

    }
}
