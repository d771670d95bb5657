/*
 * Gives typed access to the nudge analysis button row: a LinearLayout root with two
 * MaterialButtons, curated and track. inflate builds R.layout.nudge_analysis_button_layout, and
 * bind finds both buttons, throwing on the first one missing.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.google.android.material.button.MaterialButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NudgeAnalysisButtonLayoutBinding implements ViewBinding {
  /**
   * Private, so outside code reaches the root only through getRoot().
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton curatedButton;

  @NonNull
  public final MaterialButton trackButton;

  /**
   * Private; instances come only from bind, after both buttons are found.
   */
  private NudgeAnalysisButtonLayoutBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton curatedButton, @NonNull MaterialButton trackButton) {
    this.rootView = rootView;
    this.curatedButton = curatedButton;
    this.trackButton = trackButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NudgeAnalysisButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NudgeAnalysisButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; a non-null parent still supplies layout params for root.
    View root = inflater.inflate(R.layout.nudge_analysis_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NudgeAnalysisButtonLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // curatedButton is looked up first, so when both buttons are missing the message names
      // curatedButton.
      id = R.id.curatedButton;
      MaterialButton curatedButton = ViewBindings.findChildViewById(rootView, id);
      if (curatedButton == null) {
        break missingId;
      }

      id = R.id.trackButton;
      MaterialButton trackButton = ViewBindings.findChildViewById(rootView, id);
      if (trackButton == null) {
        break missingId;
      }

      return new NudgeAnalysisButtonLayoutBinding((LinearLayout) rootView, curatedButton, trackButton);
    }
    // id still holds the resource id whose lookup failed; getResourceName renders it as
    // package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
