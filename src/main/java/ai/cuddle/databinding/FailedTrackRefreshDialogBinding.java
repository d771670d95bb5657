/*
 * Binds the failed-refresh dialog layout: a LinearLayout root containing a done view and a
 * RecyclerView of projects. inflate creates the tree and bind finds both children. If either is
 * missing, bind fails with a NullPointerException naming the first one.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FailedTrackRefreshDialogBinding implements ViewBinding {
  /**
   * Private unlike the other fields, so outside code reaches the root only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View doneButton;

  @NonNull
  public final RecyclerView projectsList;

  private FailedTrackRefreshDialogBinding(@NonNull LinearLayout rootView, @NonNull View doneButton, @NonNull RecyclerView projectsList) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.projectsList = projectsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FailedTrackRefreshDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The new root is not attached during inflation, so bind receives it rather than the parent.
   * With attachToParent true, parent must be non-null for addView.
   */
  @NonNull
  public static FailedTrackRefreshDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.failed_track_refresh_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FailedTrackRefreshDialogBinding bind(@NonNull View rootView) {
    int id;
    // doneButton is checked first, so if both views are absent the message names doneButton.
    missingId: {
      id = R.id.doneButton;
      View doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.projectsList;
      RecyclerView projectsList = ViewBindings.findChildViewById(rootView, id);
      if (projectsList == null) {
        break missingId;
      }

      return new FailedTrackRefreshDialogBinding((LinearLayout) rootView, doneButton, projectsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
