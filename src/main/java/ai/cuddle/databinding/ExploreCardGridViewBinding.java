/*
 * Provides typed references into the explore grid card layout under a LinearLayout root: a
 * LinearLayout for predicates, a progress bar, and two show-more views. Both inflate overloads end
 * in bind. bind finds the four children in order and either returns a fully populated binding or
 * throws a NullPointerException naming the first missing id.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ExploreCardGridViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout explorePredicateLayout;

  @NonNull
  public final ProgressBar progressBarInGrid;

  /**
   * Declared as plain View, so callers get no widget-specific methods from this field. bind only
   * checks that a view with this id exists.
   */
  @NonNull
  public final View showMorePanelInGrid;

  @NonNull
  public final View showMoreTextInGrid;

  private ExploreCardGridViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout explorePredicateLayout, @NonNull ProgressBar progressBarInGrid, @NonNull View showMorePanelInGrid, @NonNull View showMoreTextInGrid) {
    this.rootView = rootView;
    this.explorePredicateLayout = explorePredicateLayout;
    this.progressBarInGrid = progressBarInGrid;
    this.showMorePanelInGrid = showMorePanelInGrid;
    this.showMoreTextInGrid = showMoreTextInGrid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExploreCardGridViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only for layout parameters and always returns the new root. When
   * attachToParent is true, addView attaches it, which needs a non-null parent.
   */
  @NonNull
  public static ExploreCardGridViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.explore_card_grid_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExploreCardGridViewBinding bind(@NonNull View rootView) {
    int id;
    // The order is explorePredicateLayout, progressBarInGrid, showMorePanelInGrid,
    // showMoreTextInGrid. If, for example, the progress bar is missing, id is left as
    // R.id.progressBarInGrid and the last two lookups are skipped.
    missingId: {
      id = R.id.explorePredicateLayout;
      LinearLayout explorePredicateLayout = ViewBindings.findChildViewById(rootView, id);
      if (explorePredicateLayout == null) {
        break missingId;
      }

      id = R.id.progressBarInGrid;
      ProgressBar progressBarInGrid = ViewBindings.findChildViewById(rootView, id);
      if (progressBarInGrid == null) {
        break missingId;
      }

      id = R.id.showMorePanelInGrid;
      View showMorePanelInGrid = ViewBindings.findChildViewById(rootView, id);
      if (showMorePanelInGrid == null) {
        break missingId;
      }

      id = R.id.showMoreTextInGrid;
      View showMoreTextInGrid = ViewBindings.findChildViewById(rootView, id);
      if (showMoreTextInGrid == null) {
        break missingId;
      }

      // Casting the root assumes a LinearLayout; any other type throws a ClassCastException.
      return new ExploreCardGridViewBinding((LinearLayout) rootView, explorePredicateLayout, progressBarInGrid, showMorePanelInGrid, showMoreTextInGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
