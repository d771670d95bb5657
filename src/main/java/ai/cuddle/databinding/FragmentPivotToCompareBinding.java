/*
 * Binds fragment_pivot_to_compare, a LinearLayout root with eight required children: two
 * RecyclerViews, an ImageView, three TextViews and two views typed only as View. Either inflate
 * overload inflates the tree and calls bind. bind looks up each ID in declaration order and throws
 * a NullPointerException with the first missing resource name. Otherwise it builds the instance
 * through the private constructor, and getRoot returns the root.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPivotToCompareBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView attribute;

  @NonNull
  public final ImageView backArrow;

  /**
   * Typed TextView, so any TextView subclass at this ID passes bind, including Button, which
   * extends TextView.
   */
  @NonNull
  public final TextView btnApply;

  @NonNull
  public final TextView errorPivotedCol;

  /**
   * Typed only as View, so bind does not check what kind of widget or container sits at this ID,
   * and callers must cast for anything beyond View methods.
   */
  @NonNull
  public final View llApply;

  @NonNull
  public final RecyclerView pivotedColumnRecyclerview;

  @NonNull
  public final TextView reset;

  /**
   * Also typed only as View; bind accepts any widget whose ID is view.
   */
  @NonNull
  public final View view;

  /**
   * Private; bind is the only caller, and it supplies each argument only after finding it.
   */
  private FragmentPivotToCompareBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView attribute, @NonNull ImageView backArrow, @NonNull TextView btnApply, @NonNull TextView errorPivotedCol, @NonNull View llApply, @NonNull RecyclerView pivotedColumnRecyclerview, @NonNull TextView reset, @NonNull View view) {
    this.rootView = rootView;
    this.attribute = attribute;
    this.backArrow = backArrow;
    this.btnApply = btnApply;
    this.errorPivotedCol = errorPivotedCol;
    this.llApply = llApply;
    this.pivotedColumnRecyclerview = pivotedColumnRecyclerview;
    this.reset = reset;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPivotToCompareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPivotToCompareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind receives the layout's root; the parent, when given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_pivot_to_compare, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPivotToCompareBinding bind(@NonNull View rootView) {
    int id;
    // Eight lookups in field order, each breaking out on null, so a gap early in the list stops
    // the later lookups from running.
    missingId: {
      id = R.id.attribute;
      RecyclerView attribute = ViewBindings.findChildViewById(rootView, id);
      if (attribute == null) {
        break missingId;
      }

      id = R.id.backArrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.btnApply;
      TextView btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.errorPivotedCol;
      TextView errorPivotedCol = ViewBindings.findChildViewById(rootView, id);
      if (errorPivotedCol == null) {
        break missingId;
      }

      id = R.id.llApply;
      View llApply = ViewBindings.findChildViewById(rootView, id);
      if (llApply == null) {
        break missingId;
      }

      id = R.id.pivotedColumnRecyclerview;
      RecyclerView pivotedColumnRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (pivotedColumnRecyclerview == null) {
        break missingId;
      }

      id = R.id.reset;
      TextView reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new FragmentPivotToCompareBinding((LinearLayout) rootView, attribute, backArrow, btnApply, errorPivotedCol, llApply, pivotedColumnRecyclerview, reset, view);
    }
    // For example, if reset is missing, the six lookups before it succeeded, view was never looked
    // up, and the message names reset.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
