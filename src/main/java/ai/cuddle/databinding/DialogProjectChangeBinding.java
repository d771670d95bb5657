/*
 * Binds a project switch dialog: a LinearLayout root holding a RecyclerView of projects and a
 * title TextView. inflate creates the tree from R.layout.dialog_project_change, optionally
 * attaches it, and then looks up both children itself, since no bind method exists. A missing id
 * makes inflate throw NullPointerException.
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

public final class DialogProjectChangeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView projectsList;

  @NonNull
  public final TextView switchTitle;

  public DialogProjectChangeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView projectsList, @NonNull TextView switchTitle) {
    this.rootView = rootView;
    this.projectsList = projectsList;
    this.switchTitle = switchTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProjectChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so attaching happens only through the addView call below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_project_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Leaves the block with the id of the first missing view
    int id;
    missingId: {
      // projects_list fills projectsList and title_switch_project fills switchTitle. If both are
      // absent, the exception names projects_list, because it is checked first.
      id = R.id.projects_list;
      RecyclerView projectsList = ViewBindings.findChildViewById(root, id);
      if (projectsList == null) {
        break missingId;
      }

      id = R.id.title_switch_project;
      TextView switchTitle = ViewBindings.findChildViewById(root, id);
      if (switchTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new DialogProjectChangeBinding((LinearLayout) root, projectsList, switchTitle);
    }
    // Runs after any attaching, so a failed lookup leaves root added to parent.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
