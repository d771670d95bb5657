/*
 * Holds typed references into the autosuggest and recent-questions layout. Under a LinearLayout
 * root it has two RecyclerViews (autosuggest list and recent-question list), two LinearLayout
 * panels and a plain View close control. inflate builds
 * R.layout.layout_autosuggest_recent_questions, and bind looks up the five children in declaration
 * order. A binding therefore only exists with all five present. Fields point at the live views, so
 * showing or hiding a panel through them changes the displayed layout.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutAutosuggestRecentQuestionsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView autoSuggestList;

  @NonNull
  public final LinearLayout autosuggestOnboardingPanel;

  /**
   * Typed as View, so bind accepts whatever widget carries this id.
   */
  @NonNull
  public final View onboardingAutosuggestClose;

  @NonNull
  public final RecyclerView recentQuestionList;

  @NonNull
  public final LinearLayout recentQuestionTitlePanel;

  /**
   * Private; construction goes through bind, so every field has passed a null check.
   */
  private LayoutAutosuggestRecentQuestionsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView autoSuggestList, @NonNull LinearLayout autosuggestOnboardingPanel, @NonNull View onboardingAutosuggestClose, @NonNull RecyclerView recentQuestionList, @NonNull LinearLayout recentQuestionTitlePanel) {
    this.rootView = rootView;
    this.autoSuggestList = autoSuggestList;
    this.autosuggestOnboardingPanel = autosuggestOnboardingPanel;
    this.onboardingAutosuggestClose = onboardingAutosuggestClose;
    this.recentQuestionList = recentQuestionList;
    this.recentQuestionTitlePanel = recentQuestionTitlePanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAutosuggestRecentQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAutosuggestRecentQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent contributes layout params only. Attaching, if requested,
    // happens on the next lines, so bind receives the same root either way.
    View root = inflater.inflate(R.layout.layout_autosuggest_recent_questions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAutosuggestRecentQuestionsBinding bind(@NonNull View rootView) {
    int id;
    // On a missing child, id is left at that child's resource id. For example, with
    // autoSuggestList present and autosuggestOnboardingPanel absent, the break leaves id at
    // R.id.autosuggestOnboardingPanel.
    missingId: {
      id = R.id.autoSuggestList;
      RecyclerView autoSuggestList = ViewBindings.findChildViewById(rootView, id);
      if (autoSuggestList == null) {
        break missingId;
      }

      id = R.id.autosuggestOnboardingPanel;
      LinearLayout autosuggestOnboardingPanel = ViewBindings.findChildViewById(rootView, id);
      if (autosuggestOnboardingPanel == null) {
        break missingId;
      }

      id = R.id.onboardingAutosuggestClose;
      View onboardingAutosuggestClose = ViewBindings.findChildViewById(rootView, id);
      if (onboardingAutosuggestClose == null) {
        break missingId;
      }

      id = R.id.recentQuestionList;
      RecyclerView recentQuestionList = ViewBindings.findChildViewById(rootView, id);
      if (recentQuestionList == null) {
        break missingId;
      }

      id = R.id.recentQuestionTitlePanel;
      LinearLayout recentQuestionTitlePanel = ViewBindings.findChildViewById(rootView, id);
      if (recentQuestionTitlePanel == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; a different root type throws
      // ClassCastException.
      return new LayoutAutosuggestRecentQuestionsBinding((LinearLayout) rootView, autoSuggestList, autosuggestOnboardingPanel, onboardingAutosuggestClose, recentQuestionList, recentQuestionTitlePanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
