/*
 * Maps the biometric introduction dialog layout to three children typed only as plain View: close,
 * don't-ask-again and enable. Callers therefore reach only View methods on them unless they cast.
 * inflate builds R.layout.introducing_biometric_dialog_fragment, and bind checks the three in
 * order, throwing on the first one absent.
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

public final class IntroducingBiometricDialogFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Declared as View, so bind accepts any widget type in the layout that carries this id.
   */
  @NonNull
  public final View closeDialog;

  @NonNull
  public final View dontAskMeAgain;

  @NonNull
  public final View enableBiometric;

  private IntroducingBiometricDialogFragmentBinding(@NonNull LinearLayout rootView, @NonNull View closeDialog, @NonNull View dontAskMeAgain, @NonNull View enableBiometric) {
    this.rootView = rootView;
    this.closeDialog = closeDialog;
    this.dontAskMeAgain = dontAskMeAgain;
    this.enableBiometric = enableBiometric;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroducingBiometricDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the caller is responsible for placing getRoot() in a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroducingBiometricDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.introducing_biometric_dialog_fragment, parent, false);
    // A true flag with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroducingBiometricDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.closeDialog;
      View closeDialog = ViewBindings.findChildViewById(rootView, id);
      if (closeDialog == null) {
        break missingId;
      }

      id = R.id.dontAskMeAgain;
      View dontAskMeAgain = ViewBindings.findChildViewById(rootView, id);
      if (dontAskMeAgain == null) {
        break missingId;
      }

      // Reached only when the two earlier lookups succeeded; a failure here reports
      // enableBiometric.
      id = R.id.enableBiometric;
      View enableBiometric = ViewBindings.findChildViewById(rootView, id);
      if (enableBiometric == null) {
        break missingId;
      }

      return new IntroducingBiometricDialogFragmentBinding((LinearLayout) rootView, closeDialog, dontAskMeAgain, enableBiometric);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
