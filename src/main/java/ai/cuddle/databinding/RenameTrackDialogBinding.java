/*
 * Holds typed references to the views of the rename_track_dialog layout: a LinearLayout root, a
 * close view, a CuddleTextInputLayout input and a CuddleButtonLayout rename button. The inflate
 * methods turn the layout into views and then pass the root to bind. bind looks up each child by
 * ID and builds the binding only when all three are found. If any is missing, it throws
 * NullPointerException naming the first missing ID.
 */
package ai.cuddle.databinding;

import ai.cuddle.redesigncomponents.CuddleButtonLayout;
import ai.cuddle.redesigncomponents.CuddleTextInputLayout;
import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RenameTrackDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View closeButton;

  @NonNull
  public final CuddleTextInputLayout inputField;

  @NonNull
  public final CuddleButtonLayout renameButton;

  private RenameTrackDialogBinding(@NonNull LinearLayout rootView, @NonNull View closeButton, @NonNull CuddleTextInputLayout inputField, @NonNull CuddleButtonLayout renameButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.inputField = inputField;
    this.renameButton = renameButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RenameTrackDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RenameTrackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the parent supply layout params without
    // attaching. Attaching is then done by addView, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.rename_track_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RenameTrackDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labeled block with id still holding that view's ID, so
    // the message below names it exactly. Reaching the return skips the throw.
    missingId: {
      id = R.id.closeButton;
      View closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.inputField;
      CuddleTextInputLayout inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.renameButton;
      CuddleButtonLayout renameButton = ViewBindings.findChildViewById(rootView, id);
      if (renameButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new RenameTrackDialogBinding((LinearLayout) rootView, closeButton, inputField, renameButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
