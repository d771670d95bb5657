/*
 * Binds the circular_rectangle_onboarding layout to typed fields. inflate creates the view tree,
 * and bind looks up the five required children and wraps them with the root CardView. bind checks
 * the children one by one and stops at the first missing one, throwing with that id's resource
 * name. The fields are final and set once in the private constructor, so a binding always matches
 * the tree it was bound from.
 */
package ai.cuddle.salespulse.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CircularRectangleOnboardingBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView buttonImage;

  @NonNull
  public final LinearLayout cardBackGround;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView onboardingImage;

  @NonNull
  public final LinearLayout title;

  private CircularRectangleOnboardingBinding(@NonNull CardView rootView, @NonNull ImageView buttonImage,
      @NonNull LinearLayout cardBackGround, @NonNull ImageView closeButton,
      @NonNull ImageView onboardingImage, @NonNull LinearLayout title) {
    this.rootView = rootView;
    this.buttonImage = buttonImage;
    this.cardBackGround = cardBackGround;
    this.closeButton = closeButton;
    this.onboardingImage = onboardingImage;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CircularRectangleOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircularRectangleOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params, with attach false; when attachToParent is true, the
    // root is added explicitly with addView.
    View root = inflater.inflate(R.layout.circular_rectangle_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircularRectangleOnboardingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so on a break the failing view's id is the one reported; e.g. if
    // closeButton is missing, buttonImage and cardBackGround were found and the message names
    // closeButton's id.
    missingId: {
      id = R.id.buttonImage;
      ImageView buttonImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonImage == null) {
        break missingId;
      }

      id = R.id.cardBackGround;
      LinearLayout cardBackGround = ViewBindings.findChildViewById(rootView, id);
      if (cardBackGround == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.onboardingImage;
      ImageView onboardingImage = ViewBindings.findChildViewById(rootView, id);
      if (onboardingImage == null) {
        break missingId;
      }

      id = R.id.title;
      LinearLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast to CardView without a check, so a root of another type throws
      // ClassCastException here.
      return new CircularRectangleOnboardingBinding((CardView) rootView, buttonImage, cardBackGround,
          closeButton, onboardingImage, title);
    }
    // Reached only by a break; getResourceName gives the package-qualified name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
