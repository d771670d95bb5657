/*
 * Binds the biometric_view layout: a LinearLayout root and two required TextViews. The views are
 * found once in bind, and inflate builds the layout before calling bind. A missing id makes bind
 * throw NullPointerException naming it, and a root that is not a LinearLayout makes the final cast
 * throw ClassCastException.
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

public final class BiometricViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView useFingerprint;

  @NonNull
  public final TextView useFingerprintLabel;

  /**
   * Both child arguments are TextViews, so swapping them in bind's call would still compile but
   * cross the two fields.
   */
  private BiometricViewBinding(@NonNull LinearLayout rootView, @NonNull TextView useFingerprint, @NonNull TextView useFingerprintLabel) {
    this.rootView = rootView;
    this.useFingerprint = useFingerprint;
    this.useFingerprintLabel = useFingerprintLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BiometricViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so bind receives the layout root itself; adding it to the
   * parent is a separate step that needs a non-null parent.
   */
  @NonNull
  public static BiometricViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.biometric_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BiometricViewBinding bind(@NonNull View rootView) {
    int id;
    // If useFingerprint is found but useFingerprintLabel is not, id still equals
    // R.id.useFingerprintLabel at the break, and that name goes into the exception message.
    missingId: {
      id = R.id.useFingerprint;
      TextView useFingerprint = ViewBindings.findChildViewById(rootView, id);
      if (useFingerprint == null) {
        break missingId;
      }

      id = R.id.useFingerprintLabel;
      TextView useFingerprintLabel = ViewBindings.findChildViewById(rootView, id);
      if (useFingerprintLabel == null) {
        break missingId;
      }

      return new BiometricViewBinding((LinearLayout) rootView, useFingerprint, useFingerprintLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
