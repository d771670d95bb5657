/*
 * Binds an error state view whose ConstraintLayout root holds a message, a title and an image.
 * bind requires all three ids to resolve but keeps only the message, which together with the root
 * is all the binding exposes.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ErrorStateLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView errorMessage;

  public ErrorStateLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView errorMessage, @NonNull TextView errorTitle, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.errorMessage = errorMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Takes an already inflated view; no inflate method is declared here.
   */
  @NonNull
  public static ErrorStateLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view
    int id;
    missingId: {
      id = R.id.errorStateMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      // The title and image are looked up only to confirm they exist. A layout missing either one
      // still makes bind throw NullPointerException.
      id = R.id.errorStateTitle;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast runs after all three lookups succeed; a root of another class throws
      // ClassCastException.
      return new ErrorStateLayoutBinding((ConstraintLayout) rootView, errorMessage, errorTitle,
          imageView);
    }
    // Reached only through a break; the message names errorStateMessage, errorStateTitle or
    // imageView3, whichever failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
