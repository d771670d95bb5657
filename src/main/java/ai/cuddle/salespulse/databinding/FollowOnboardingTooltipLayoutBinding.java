/*
 * Wraps the tooltip layout, a LinearLayout root holding one required TextView. Both inflate
 * overloads end in bind, and bind can also take a view tree built elsewhere; each path returns an
 * instance whose public fields already point at the views, so callers make no further lookups.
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

public final class FollowOnboardingTooltipLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView marginedTextview;

  private FollowOnboardingTooltipLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView marginedTextview) {
    this.rootView = rootView;
    this.marginedTextview = marginedTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FollowOnboardingTooltipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FollowOnboardingTooltipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it. Attaching is done by
    // hand below, because an inflater told to attach returns the parent instead of the root.
    View root = inflater.inflate(R.layout.follow_onboarding_tooltip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FollowOnboardingTooltipLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives one exit for a missing view: id still holds the lookup that failed,
    // so the exception names that view.
    missingId: {
      id = R.id.marginedTextview;
      TextView marginedTextview = ViewBindings.findChildViewById(rootView, id);
      if (marginedTextview == null) {
        break missingId;
      }

      return new FollowOnboardingTooltipLayoutBinding((LinearLayout) rootView, marginedTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
