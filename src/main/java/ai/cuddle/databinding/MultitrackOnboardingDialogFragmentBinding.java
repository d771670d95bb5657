/*
 * Ties the multitrack onboarding dialog layout, rooted at a ConstraintLayout, to a RelativeLayout
 * gotItBtn, an ImageView and a TextView. inflate builds
 * R.layout.multitrack_onboarding_dialog_fragment, and bind requires all three children. A binding
 * therefore never holds a null field.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MultitrackOnboardingDialogFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as RelativeLayout rather than a button class; bind casts the view with this id to it.
   */
  @NonNull
  public final RelativeLayout gotItBtn;

  @NonNull
  public final ImageView handImg;

  @NonNull
  public final TextView textView5;

  private MultitrackOnboardingDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout gotItBtn, @NonNull ImageView handImg, @NonNull TextView textView5) {
    this.rootView = rootView;
    this.gotItBtn = gotItBtn;
    this.handImg = handImg;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultitrackOnboardingDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the root stays detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultitrackOnboardingDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.multitrack_onboarding_dialog_fragment, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultitrackOnboardingDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves the failing one. With gotItBtn
    // present and handImg missing, the message names handImg and textView5 is never searched.
    missingId: {
      id = R.id.gotItBtn;
      RelativeLayout gotItBtn = ViewBindings.findChildViewById(rootView, id);
      if (gotItBtn == null) {
        break missingId;
      }

      id = R.id.handImg;
      ImageView handImg = ViewBindings.findChildViewById(rootView, id);
      if (handImg == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new MultitrackOnboardingDialogFragmentBinding((ConstraintLayout) rootView, gotItBtn, handImg, textView5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
