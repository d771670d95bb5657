/*
 * Holds typed references to the date container, the see-all image and the see-all text of the
 * tracked_answer_card_layout_new layout, plus its LinearLayout root. inflate creates the views and
 * passes the root to bind, adding it to the parent only when attachToParent is true. bind resolves
 * the three children in order: dateContainer, then seeAllImg, then seeAllText. It throws
 * NullPointerException naming the first ID it cannot find.
 */
package ai.cuddle.databinding;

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

public final class TrackedAnswerCardLayoutNewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout dateContainer;

  @NonNull
  public final ImageView seeAllImg;

  @NonNull
  public final TextView seeAllText;

  private TrackedAnswerCardLayoutNewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dateContainer, @NonNull ImageView seeAllImg, @NonNull TextView seeAllText) {
    this.rootView = rootView;
    this.dateContainer = dateContainer;
    this.seeAllImg = seeAllImg;
    this.seeAllText = seeAllText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackedAnswerCardLayoutNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackedAnswerCardLayoutNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens separately through addView,
    // so a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.tracked_answer_card_layout_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackedAnswerCardLayoutNewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still naming that view. For example, if seeAllImg is
    // absent, the message names seeAllImg and seeAllText is never looked up.
    missingId: {
      id = R.id.dateContainer;
      LinearLayout dateContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateContainer == null) {
        break missingId;
      }

      id = R.id.seeAllImg;
      ImageView seeAllImg = ViewBindings.findChildViewById(rootView, id);
      if (seeAllImg == null) {
        break missingId;
      }

      id = R.id.seeAllText;
      TextView seeAllText = ViewBindings.findChildViewById(rootView, id);
      if (seeAllText == null) {
        break missingId;
      }

      // The root cast requires the layout's root to be a LinearLayout.
      return new TrackedAnswerCardLayoutNewBinding((LinearLayout) rootView, dateContainer, seeAllImg, seeAllText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
