/*
 * Binds the small fragment_nudges_manage_unfollow_onboarding_dialog layout, whose root must be a
 * LinearLayout holding a Button gotItBtn and an ImageView imageView. inflate builds the tree and
 * delegates to bind. bind finds both children by ID and throws a NullPointerException naming the
 * first absent one. Otherwise it stores them with the root in final fields of the returned
 * instance.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentNudgesManageUnfollowOnboardingDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button gotItBtn;

  @NonNull
  public final ImageView imageView;

  private FragmentNudgesManageUnfollowOnboardingDialogBinding(@NonNull LinearLayout rootView, @NonNull Button gotItBtn, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.gotItBtn = gotItBtn;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNudgesManageUnfollowOnboardingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNudgesManageUnfollowOnboardingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout's root, not the parent;
    // attaching, if asked for, is done by hand afterwards.
    View root = inflater.inflate(R.layout.fragment_nudges_manage_unfollow_onboarding_dialog, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNudgesManageUnfollowOnboardingDialogBinding bind(@NonNull View rootView) {
    int id;
    // gotItBtn is checked before imageView; a break from either skips the constructor call and
    // lands on the throw below.
    missingId: {
      id = R.id.gotItBtn;
      Button gotItBtn = ViewBindings.findChildViewById(rootView, id);
      if (gotItBtn == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new FragmentNudgesManageUnfollowOnboardingDialogBinding((LinearLayout) rootView, gotItBtn, imageView);
    }
    // If both views are missing, only gotItBtn is reported, because its lookup runs and fails
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
