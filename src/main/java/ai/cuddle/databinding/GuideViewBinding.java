/*
 * Exposes the guide item layout, rooted at a ConstraintLayout, through its date and title
 * TextViews, an ImageView and a Guideline. inflate builds R.layout.guide_view and defers to bind,
 * which requires all four children and otherwise throws. The constructor is public, so callers can
 * also build a binding from views they already hold, skipping the lookup checks.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GuideViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView dateText;

  /**
   * A Guideline is a ConstraintLayout positioning helper rather than a visible widget, yet bind
   * requires it like the others.
   */
  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView titleText;

  public GuideViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dateText, @NonNull Guideline guideline7, @NonNull ImageView img, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.guideline7 = guideline7;
    this.img = img;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guide_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.guideline7;
      // Lookup order decides the reported id: a missing dateText is reported before a missing
      // guideline7.
      Guideline guideline7 = ViewBindings.findChildViewById(rootView, id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a root of another type throws
      // ClassCastException.
      return new GuideViewBinding((ConstraintLayout) rootView, dateText, guideline7, img, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
