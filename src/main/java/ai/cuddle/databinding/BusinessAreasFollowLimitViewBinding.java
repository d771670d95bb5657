/*
 * Binds the business_areas_follow_limit_view layout to its LinearLayout root, a TextView and a
 * second view held only as View. inflate builds the layout and passes the root to bind. bind finds
 * both ids or throws NullPointerException naming the first one missing, then casts the root to
 * LinearLayout.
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

public final class BusinessAreasFollowLimitViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView countLeftLimit;

  /**
   * Held as plain View, so only View members such as click listeners and visibility are reachable
   * without a cast.
   */
  @NonNull
  public final View okayBtnBusinessAreasFollowLimitView;

  private BusinessAreasFollowLimitViewBinding(@NonNull LinearLayout rootView, @NonNull TextView countLeftLimit, @NonNull View okayBtnBusinessAreasFollowLimitView) {
    this.rootView = rootView;
    this.countLeftLimit = countLeftLimit;
    this.okayBtnBusinessAreasFollowLimitView = okayBtnBusinessAreasFollowLimitView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusinessAreasFollowLimitViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only provides layout params here; a true attachToParent with a null parent throws
   * NullPointerException at addView.
   */
  @NonNull
  public static BusinessAreasFollowLimitViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.business_areas_follow_limit_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusinessAreasFollowLimitViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, so if both views are missing the message names countLeftLimit,
    // the first id tried.
    missingId: {
      id = R.id.countLeftLimit;
      TextView countLeftLimit = ViewBindings.findChildViewById(rootView, id);
      if (countLeftLimit == null) {
        break missingId;
      }

      id = R.id.okayBtnBusinessAreasFollowLimitView;
      View okayBtnBusinessAreasFollowLimitView = ViewBindings.findChildViewById(rootView, id);
      if (okayBtnBusinessAreasFollowLimitView == null) {
        break missingId;
      }

      return new BusinessAreasFollowLimitViewBinding((LinearLayout) rootView, countLeftLimit, okayBtnBusinessAreasFollowLimitView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
