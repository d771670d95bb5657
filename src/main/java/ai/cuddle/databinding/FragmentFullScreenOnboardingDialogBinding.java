/*
 * Binds the fragment_full_screen_onboarding_dialog layout: a LinearLayout root, a nested
 * LinearLayout and a TextView. Both inflate overloads end in bind, which looks up
 * welcomeTextLayout and then welcomeTextNew by id, throwing with the first missing id's name or
 * returning a binding that holds all three views.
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

public final class FragmentFullScreenOnboardingDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Same type as rootView, so the first two constructor parameters could be swapped without a
   * compile error; bind's call passes them in this order.
   */
  @NonNull
  public final LinearLayout welcomeTextLayout;

  @NonNull
  public final TextView welcomeTextNew;

  private FragmentFullScreenOnboardingDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout welcomeTextLayout, @NonNull TextView welcomeTextNew) {
    this.rootView = rootView;
    this.welcomeTextLayout = welcomeTextLayout;
    this.welcomeTextNew = welcomeTextNew;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFullScreenOnboardingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFullScreenOnboardingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params; addView below attaches, and requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_full_screen_onboarding_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFullScreenOnboardingDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.welcomeTextLayout;
      LinearLayout welcomeTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTextLayout == null) {
        break missingId;
      }

      // Example: if welcomeTextLayout was found but welcomeTextNew is absent, id now holds
      // R.id.welcomeTextNew and the break sends control to the throw naming it.
      id = R.id.welcomeTextNew;
      TextView welcomeTextNew = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTextNew == null) {
        break missingId;
      }

      return new FragmentFullScreenOnboardingDialogBinding((LinearLayout) rootView, welcomeTextLayout, welcomeTextNew);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
