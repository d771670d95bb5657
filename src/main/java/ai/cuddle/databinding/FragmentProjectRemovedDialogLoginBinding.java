/*
 * Holds typed references to the two children of the project-removed dialog layout, so callers skip
 * repeated view lookups. Both inflate overloads end in bind. bind checks each required child and
 * only then calls the private constructor, so every instance it returns has non-null fields.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentProjectRemovedDialogLoginBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView projectAvailableList;

  @NonNull
  public final TextView removedFromProjectLabel;

  /**
   * Private so that the only way to get an instance is through bind, after both children have
   * passed their null checks.
   */
  private FragmentProjectRemovedDialogLoginBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView projectAvailableList, @NonNull TextView removedFromProjectLabel) {
    this.rootView = rootView;
    this.projectAvailableList = projectAvailableList;
    this.removedFromProjectLabel = removedFromProjectLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectRemovedDialogLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectRemovedDialogLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches by hand below, so the parent only supplies layout parameters
    // during inflation; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_project_removed_dialog_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectRemovedDialogLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the first missing view,
    // which the error below then names.
    missingId: {
      id = R.id.projectAvailableList;
      RecyclerView projectAvailableList = ViewBindings.findChildViewById(rootView, id);
      if (projectAvailableList == null) {
        break missingId;
      }

      id = R.id.removedFromProjectLabel;
      TextView removedFromProjectLabel = ViewBindings.findChildViewById(rootView, id);
      if (removedFromProjectLabel == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentProjectRemovedDialogLoginBinding((LinearLayout) rootView, projectAvailableList, removedFromProjectLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
