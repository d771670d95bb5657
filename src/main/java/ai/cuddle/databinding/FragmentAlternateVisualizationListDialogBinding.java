/*
 * Gives typed access to the alternate-visualization list dialog layout: a RecyclerView and a
 * down-arrow image under a LinearLayout root. inflate builds the tree and hands it to bind. bind
 * checks that both children exist before constructing the holder.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAlternateVisualizationListDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView altVisualizationRecyclerView;

  @NonNull
  public final ImageView downArrow;

  private FragmentAlternateVisualizationListDialogBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView altVisualizationRecyclerView, @NonNull ImageView downArrow) {
    this.rootView = rootView;
    this.altVisualizationRecyclerView = altVisualizationRecyclerView;
    this.downArrow = downArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlternateVisualizationListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater call uses parent only for layout parameters, so it returns the new root. addView
   * attaches it afterwards when requested, which needs a non-null parent.
   */
  @NonNull
  public static FragmentAlternateVisualizationListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_alternate_visualization_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlternateVisualizationListDialogBinding bind(@NonNull View rootView) {
    int id;
    // The RecyclerView is looked up before the arrow. If the RecyclerView is absent, id stays
    // R.id.altVisualizationRecyclerView and downArrow is never searched for.
    missingId: {
      id = R.id.altVisualizationRecyclerView;
      RecyclerView altVisualizationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (altVisualizationRecyclerView == null) {
        break missingId;
      }

      id = R.id.downArrow;
      ImageView downArrow = ViewBindings.findChildViewById(rootView, id);
      if (downArrow == null) {
        break missingId;
      }

      return new FragmentAlternateVisualizationListDialogBinding((LinearLayout) rootView, altVisualizationRecyclerView, downArrow);
    }
    // getResourceName turns the leftover id into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
