/*
 * Holds the views of the edit-answer layout. inflate builds the layout, and bind looks up
 * backArrow and saveBtn under its root, throwing if either is absent.
 */
package ai.cuddle.databinding;

import ai.cuddle.redesigncomponents.CuddleButtonLayout;
import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityEditAnswerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final CuddleButtonLayout saveBtn;

  private ActivityEditAnswerBinding(@NonNull LinearLayout rootView, @NonNull ImageView backArrow, @NonNull CuddleButtonLayout saveBtn) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the result is the new view rather than the parent and
    // bind receives it; parent still supplies layout params, and the view is added by hand when
    // asked.
    View root = inflater.inflate(R.layout.activity_edit_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditAnswerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block, leaving id set to the view that was missing.
    missingId: {
      id = R.id.backArrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      CuddleButtonLayout saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      return new ActivityEditAnswerBinding((LinearLayout) rootView, backArrow, saveBtn);
    }
    // Turns that id into its resource name for the message, so a missing saveBtn is reported under
    // saveBtn's id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
