/*
 * Gives typed access to the onboarding-questions dialog layout: a LinearLayout root with a
 * back-arrow image, a title text and a RecyclerView. inflate builds the tree from the layout
 * resource and hands it to bind. bind checks that all three children exist before it creates the
 * holder.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogOnboardingQuestionsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView questionsList;

  private DialogOnboardingQuestionsBinding(@NonNull LinearLayout rootView, @NonNull ImageView backArrow, @NonNull TextView titleText, @NonNull RecyclerView questionsList) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.titleText = titleText;
    this.questionsList = questionsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOnboardingQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOnboardingQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters. Attaching is done separately below, so bind
    // always receives the inflated root rather than the parent it would otherwise get back.
    View root = inflater.inflate(R.layout.dialog_onboarding_questions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOnboardingQuestionsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order backArrow, titleText, questionsList. The first one not found leaves
    // its id in id and jumps past the return to the throw.
    missingId: {
      id = R.id.backArrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.questionsList;
      RecyclerView questionsList = ViewBindings.findChildViewById(rootView, id);
      if (questionsList == null) {
        break missingId;
      }

      // Fails with a ClassCastException, not the missing-id error, if the root is not a
      // LinearLayout.
      return new DialogOnboardingQuestionsBinding((LinearLayout) rootView, backArrow, titleText, questionsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
