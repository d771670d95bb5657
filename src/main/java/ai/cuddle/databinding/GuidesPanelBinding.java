/*
 * Wraps the guides panel layout: a LinearLayout root with one nested LinearLayout, guidesListView.
 * inflate builds R.layout.guides_panel, and bind requires that single child. The constructor is
 * public, so the lookup in bind can be bypassed by building an instance directly.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GuidesPanelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout guidesListView;

  public GuidesPanelBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout guidesListView) {
    this.rootView = rootView;
    this.guidesListView = guidesListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidesPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidesPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is decided by attachToParent below, not by the inflater, so a non-null parent
    // alone never attaches root.
    View root = inflater.inflate(R.layout.guides_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidesPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.guidesListView;
      LinearLayout guidesListView = ViewBindings.findChildViewById(rootView, id);
      if (guidesListView == null) {
        break missingId;
      }

      return new GuidesPanelBinding((LinearLayout) rootView, guidesListView);
    }
    // Reachable only when guidesListView was not found; id then still holds R.id.guidesListView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
