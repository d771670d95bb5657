/*
 * Provides typed access to the answer_action_buttons layout's image, label and second text view,
 * so callers can set them without searching the tree. inflate produces a detached or attached tree
 * and always ends in bind. bind insists on all three children and a LinearLayout root.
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

public final class AnswerActionButtonsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView askActionButtonImage;

  @NonNull
  public final TextView askActionButtonText;

  @NonNull
  public final TextView betaText;

  private AnswerActionButtonsBinding(@NonNull LinearLayout rootView, @NonNull ImageView askActionButtonImage, @NonNull TextView askActionButtonText, @NonNull TextView betaText) {
    this.rootView = rootView;
    this.askActionButtonImage = askActionButtonImage;
    this.askActionButtonText = askActionButtonText;
    this.betaText = betaText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnswerActionButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnswerActionButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root rather than parent.
    // Attaching is done below, and only when asked.
    View root = inflater.inflate(R.layout.answer_action_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnswerActionButtonsBinding bind(@NonNull View rootView) {
    // id records the lookup underway. With betaText absent, the first two lookups succeed and the
    // exception names betaText.
    int id;
    missingId: {
      id = R.id.askActionButtonImage;
      ImageView askActionButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (askActionButtonImage == null) {
        break missingId;
      }

      id = R.id.askActionButtonText;
      TextView askActionButtonText = ViewBindings.findChildViewById(rootView, id);
      if (askActionButtonText == null) {
        break missingId;
      }

      id = R.id.betaText;
      TextView betaText = ViewBindings.findChildViewById(rootView, id);
      if (betaText == null) {
        break missingId;
      }

      // rootView is cast only here, after all three children were found. A root that is not a
      // LinearLayout fails with ClassCastException rather than the missing-view error.
      return new AnswerActionButtonsBinding((LinearLayout) rootView, askActionButtonImage, askActionButtonText, betaText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
