/*
 * Provides typed access to a log row layout: a LinearLayout root with two TextViews, logText and
 * timestamp. inflate builds R.layout.log_item_layout, and bind fetches both, throwing if either is
 * missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LogItemLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView logText;

  @NonNull
  public final TextView timestamp;

  /**
   * Private; bind is the only path that creates instances, after checking both views.
   */
  private LogItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView logText, @NonNull TextView timestamp) {
    this.rootView = rootView;
    this.logText = logText;
    this.timestamp = timestamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent lends only layout params here; the explicit addView below is the only attaching.
    View root = inflater.inflate(R.layout.log_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If logText is absent, the timestamp lookup never runs and the message names logText.
      id = R.id.logText;
      TextView logText = ViewBindings.findChildViewById(rootView, id);
      if (logText == null) {
        break missingId;
      }

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LogItemLayoutBinding((LinearLayout) rootView, logText, timestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as NullPointerException, so callers catching a different exception
    // type will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
