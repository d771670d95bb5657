/*
 * Exposes an onboarding question group item: a LinearLayout root with a TextView groupName and a
 * nested RecyclerView questionList. inflate builds R.layout.onboarding_questions_list_item, and
 * bind checks groupName, then questionList. The binding is built only when both exist.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OnboardingQuestionsListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView groupName;

  /**
   * A RecyclerView nested inside this item; the binding exposes it but sets no adapter or layout
   * manager.
   */
  @NonNull
  public final RecyclerView questionList;

  /**
   * Private; only bind creates instances.
   */
  private OnboardingQuestionsListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView groupName, @NonNull RecyclerView questionList) {
    this.rootView = rootView;
    this.groupName = groupName;
    this.questionList = questionList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingQuestionsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingQuestionsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false; attaching, if requested, is done by the addView below.
    View root = inflater.inflate(R.layout.onboarding_questions_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingQuestionsListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.groupName;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      // Reached only if groupName was found; a failure here reports questionList.
      id = R.id.questionList;
      RecyclerView questionList = ViewBindings.findChildViewById(rootView, id);
      if (questionList == null) {
        break missingId;
      }

      return new OnboardingQuestionsListItemBinding((LinearLayout) rootView, groupName, questionList);
    }
    // The exception message carries the failing resource name in package:type/entry form, for
    // example ending in id/questionList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
