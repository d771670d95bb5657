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

public final class MultitrackOnboardingDialogFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button gotItBtn;

  @NonNull
  public final ImageView handImg;

  private MultitrackOnboardingDialogFragmentBinding(@NonNull LinearLayout rootView, @NonNull Button gotItBtn, @NonNull ImageView handImg) {
    this.rootView = rootView;
    this.gotItBtn = gotItBtn;
    this.handImg = handImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultitrackOnboardingDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultitrackOnboardingDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.multitrack_onboarding_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultitrackOnboardingDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gotItBtn;
      Button gotItBtn = ViewBindings.findChildViewById(rootView, id);
      if (gotItBtn == null) {
        break missingId;
      }

      id = R.id.handImg;
      ImageView handImg = ViewBindings.findChildViewById(rootView, id);
      if (handImg == null) {
        break missingId;
      }

      return new MultitrackOnboardingDialogFragmentBinding((LinearLayout) rootView, gotItBtn, handImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
