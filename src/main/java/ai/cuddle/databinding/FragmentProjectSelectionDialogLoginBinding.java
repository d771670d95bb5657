/*
 * Binds the project-selection dialog layout to its back arrow and project list. inflate builds the
 * view tree and passes it to bind. bind verifies both ids before calling the private constructor,
 * and throws naming the first one absent.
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

public final class FragmentProjectSelectionDialogLoginBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final RecyclerView projectList;

  private FragmentProjectSelectionDialogLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView backArrow, @NonNull RecyclerView projectList) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.projectList = projectList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectSelectionDialogLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false returns a detached root, which the caller must add to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectSelectionDialogLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; when attachToParent is true, the root is added with
    // addView on the next step.
    View root = inflater.inflate(R.layout.fragment_project_selection_dialog_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectSelectionDialogLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in this order, so if both views are absent the exception names backArrow,
      // not projectList.
      id = R.id.backArrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.projectList;
      RecyclerView projectList = ViewBindings.findChildViewById(rootView, id);
      if (projectList == null) {
        break missingId;
      }

      // Requires a LinearLayout root, or this cast throws ClassCastException.
      return new FragmentProjectSelectionDialogLoginBinding((LinearLayout) rootView, backArrow, projectList);
    }
    // Resolves the id left by the failed step into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
