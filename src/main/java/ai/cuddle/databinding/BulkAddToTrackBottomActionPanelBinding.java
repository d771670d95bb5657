/*
 * Holds the cancel and next CuddleButtonLayout buttons of a LinearLayout panel. Only bind builds
 * it, from a view that already exists: it looks up each button by id and throws
 * NullPointerException naming the first id that is missing.
 */
package ai.cuddle.databinding;

import ai.cuddle.redesigncomponents.CuddleButtonLayout;
import ai.cuddle.salespulse.R;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BulkAddToTrackBottomActionPanelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CuddleButtonLayout cancelButton;

  @NonNull
  public final CuddleButtonLayout nextButton;

  /**
   * Public and unchecked, so a caller can pass views in directly without the id lookups that bind
   * performs.
   */
  public BulkAddToTrackBottomActionPanelBinding(@NonNull LinearLayout rootView,
      @NonNull CuddleButtonLayout cancelButton, @NonNull CuddleButtonLayout nextButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Takes an already inflated view, since no inflate method is declared here.
   */
  @NonNull
  public static BulkAddToTrackBottomActionPanelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view
    int id;
    missingId: {
      // The field names differ from the ids: cancelButton comes from R.id.bulkAddCancelButton and
      // nextButton from R.id.bulkAddNextButton.
      id = R.id.bulkAddCancelButton;
      CuddleButtonLayout cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.bulkAddNextButton;
      CuddleButtonLayout nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new BulkAddToTrackBottomActionPanelBinding((LinearLayout) rootView, cancelButton,
          nextButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
