/*
 * Holds the views of the tooltip layout: a LinearLayout root, a LinearLayout used as the done
 * control, and title and subtitle texts. Both inflate overloads end in bind. The one-argument form
 * inflates with no parent and leaves the root detached, for the caller to add to whichever
 * container shows the tooltip.
 */
package ai.cuddle.salespulse.databinding;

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

public final class ToolTipViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout doneButton;

  @NonNull
  public final TextView tooltipSubtitle;

  @NonNull
  public final TextView tooltipTitle;

  /**
   * The constructor is private, so instances come only from bind after every child has been found,
   * and no field is ever null.
   */
  private ToolTipViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout doneButton, @NonNull TextView tooltipSubtitle, @NonNull TextView tooltipTitle) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.tooltipSubtitle = tooltipSubtitle;
    this.tooltipTitle = tooltipTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolTipViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolTipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tool_tip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails on the first missing child in the order doneButton, tooltipSubtitle, tooltipTitle,
   * throwing NullPointerException with that view's resource name. The root is cast to
   * LinearLayout, so a root of any other type throws ClassCastException.
   */
  @NonNull
  public static ToolTipViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.doneButton;
      LinearLayout doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.tooltipSubtitle;
      TextView tooltipSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tooltipSubtitle == null) {
        break missingId;
      }

      id = R.id.tooltipTitle;
      TextView tooltipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTitle == null) {
        break missingId;
      }

      return new ToolTipViewBinding((LinearLayout) rootView, doneButton, tooltipSubtitle, tooltipTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
