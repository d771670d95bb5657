/*
 * Links a compound button layout to its parts: a LinearLayout root holding an ImageView, a
 * UIInteractiveLoader and a TextView. inflate builds R.layout.layout_cuddle_button and bind
 * fetches the three children. bind returns the binding, or throws with the name of the first child
 * not found.
 */
package ai.cuddle.databinding;

import ai.cuddle.redesigncomponents.UIInteractiveLoader;
import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutCuddleButtonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView buttonImg;

  /**
   * bind assigns the view found under this id to this type, so a view of another class there fails
   * with ClassCastException.
   */
  @NonNull
  public final UIInteractiveLoader buttonLoader;

  @NonNull
  public final TextView buttonText;

  private LayoutCuddleButtonBinding(@NonNull LinearLayout rootView, @NonNull ImageView buttonImg, @NonNull UIInteractiveLoader buttonLoader, @NonNull TextView buttonText) {
    this.rootView = rootView;
    this.buttonImg = buttonImg;
    this.buttonLoader = buttonLoader;
    this.buttonText = buttonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCuddleButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCuddleButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_cuddle_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCuddleButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order (image, loader, text) decides which id a failure reports.
      id = R.id.buttonImg;
      ImageView buttonImg = ViewBindings.findChildViewById(rootView, id);
      if (buttonImg == null) {
        break missingId;
      }

      id = R.id.buttonLoader;
      UIInteractiveLoader buttonLoader = ViewBindings.findChildViewById(rootView, id);
      if (buttonLoader == null) {
        break missingId;
      }

      id = R.id.buttonText;
      TextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      return new LayoutCuddleButtonBinding((LinearLayout) rootView, buttonImg, buttonLoader, buttonText);
    }
    // getResourceName gives the full package:type/entry form of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
