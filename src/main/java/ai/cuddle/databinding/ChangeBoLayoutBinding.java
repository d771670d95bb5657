/*
 * Binds the change_bo_layout layout: a LinearLayout root and one required MaterialButton. bind
 * finds the button or throws NullPointerException naming its id, and inflate builds the layout
 * before calling bind.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.google.android.material.button.MaterialButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChangeBoLayoutBinding implements ViewBinding {
  /**
   * Private here, so outside code reaches the root only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton changeBoButton;

  private ChangeBoLayoutBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton changeBoButton) {
    this.rootView = rootView;
    this.changeBoButton = changeBoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeBoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false so bind always gets the layout root; attaching to a null parent would
   * throw.
   */
  @NonNull
  public static ChangeBoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.change_bo_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeBoLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The only lookup; a failure leaves id at R.id.changeBoButton, and that name goes into the
    // exception.
    missingId: {
      id = R.id.changeBoButton;
      MaterialButton changeBoButton = ViewBindings.findChildViewById(rootView, id);
      if (changeBoButton == null) {
        break missingId;
      }

      return new ChangeBoLayoutBinding((LinearLayout) rootView, changeBoButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
