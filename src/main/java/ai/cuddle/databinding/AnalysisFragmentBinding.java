/*
 * Binds the analysis_fragment layout, which holds references to loading, error and answer views.
 * These are a Lottie loading animation with two loading texts, an error state with title and
 * message, and the main answer panel with its text and period, plus a value text. inflate makes
 * the tree, and bind resolves all 13 children in order and throws on the first one absent. Each
 * reference is final, so binding another tree means creating a new holder.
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
import com.airbnb.lottie.LottieAnimationView;

public final class AnalysisFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView analysisLoadingAnimation;

  /**
   * Kept as plain View, so any widget class under this id passes the lookup. Callers needing
   * subclass methods must cast it themselves.
   */
  @NonNull
  public final View analysisOutputScrollView;

  @NonNull
  public final LinearLayout analysisOutputView;

  /**
   * Also plain View. Its title and message are bound separately as errorStateTitle and
   * errorStateMessage rather than reached through this view.
   */
  @NonNull
  public final View errorState;

  @NonNull
  public final TextView errorStateMessage;

  @NonNull
  public final TextView errorStateTitle;

  @NonNull
  public final LinearLayout loadingPanel;

  @NonNull
  public final TextView loadingText1;

  @NonNull
  public final TextView loadingText2;

  @NonNull
  public final TextView mainAnswer;

  @NonNull
  public final LinearLayout mainAnswerPanel;

  @NonNull
  public final TextView mainAnswerPeriod;

  @NonNull
  public final TextView valueText;

  private AnalysisFragmentBinding(@NonNull LinearLayout rootView, @NonNull LottieAnimationView analysisLoadingAnimation, @NonNull View analysisOutputScrollView, @NonNull LinearLayout analysisOutputView, @NonNull View errorState, @NonNull TextView errorStateMessage, @NonNull TextView errorStateTitle, @NonNull LinearLayout loadingPanel, @NonNull TextView loadingText1, @NonNull TextView loadingText2, @NonNull TextView mainAnswer, @NonNull LinearLayout mainAnswerPanel, @NonNull TextView mainAnswerPeriod, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.analysisLoadingAnimation = analysisLoadingAnimation;
    this.analysisOutputScrollView = analysisOutputScrollView;
    this.analysisOutputView = analysisOutputView;
    this.errorState = errorState;
    this.errorStateMessage = errorStateMessage;
    this.errorStateTitle = errorStateTitle;
    this.loadingPanel = loadingPanel;
    this.loadingText1 = loadingText1;
    this.loadingText2 = loadingText2;
    this.mainAnswer = mainAnswer;
    this.mainAnswerPanel = mainAnswerPanel;
    this.mainAnswerPeriod = mainAnswerPeriod;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnalysisFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false flag: the root is inflated without parent-derived layout params and
    // left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnalysisFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout's own root and
    // not the parent. bind needs that root to cast it to LinearLayout.
    View root = inflater.inflate(R.layout.analysis_fragment, parent, false);
    // A true flag requires a non-null parent; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnalysisFragmentBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it names the first child that was not found.
    int id;
    missingId: {
      id = R.id.analysisLoadingAnimation;
      // The assignment casts the found view to LottieAnimationView. A different widget class under
      // this id throws ClassCastException instead of taking the missing-view path.
      LottieAnimationView analysisLoadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (analysisLoadingAnimation == null) {
        break missingId;
      }

      id = R.id.analysisOutputScrollView;
      View analysisOutputScrollView = ViewBindings.findChildViewById(rootView, id);
      if (analysisOutputScrollView == null) {
        break missingId;
      }

      id = R.id.analysisOutputView;
      LinearLayout analysisOutputView = ViewBindings.findChildViewById(rootView, id);
      if (analysisOutputView == null) {
        break missingId;
      }

      id = R.id.errorState;
      View errorState = ViewBindings.findChildViewById(rootView, id);
      if (errorState == null) {
        break missingId;
      }

      id = R.id.errorStateMessage;
      TextView errorStateMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorStateMessage == null) {
        break missingId;
      }

      id = R.id.errorStateTitle;
      TextView errorStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorStateTitle == null) {
        break missingId;
      }

      id = R.id.loadingPanel;
      LinearLayout loadingPanel = ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }

      id = R.id.loadingText1;
      TextView loadingText1 = ViewBindings.findChildViewById(rootView, id);
      if (loadingText1 == null) {
        break missingId;
      }

      id = R.id.loadingText2;
      TextView loadingText2 = ViewBindings.findChildViewById(rootView, id);
      if (loadingText2 == null) {
        break missingId;
      }

      id = R.id.mainAnswer;
      TextView mainAnswer = ViewBindings.findChildViewById(rootView, id);
      if (mainAnswer == null) {
        break missingId;
      }

      id = R.id.mainAnswerPanel;
      LinearLayout mainAnswerPanel = ViewBindings.findChildViewById(rootView, id);
      if (mainAnswerPanel == null) {
        break missingId;
      }

      id = R.id.mainAnswerPeriod;
      TextView mainAnswerPeriod = ViewBindings.findChildViewById(rootView, id);
      if (mainAnswerPeriod == null) {
        break missingId;
      }

      id = R.id.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // Reached only if all 13 lookups succeeded.
      return new AnalysisFragmentBinding((LinearLayout) rootView, analysisLoadingAnimation, analysisOutputScrollView, analysisOutputView, errorState, errorStateMessage, errorStateTitle, loadingPanel, loadingText1, loadingText2, mainAnswer, mainAnswerPanel, mainAnswerPeriod, valueText);
    }
    // Example: a layout without loadingPanel passes the six earlier lookups and leaves id at
    // R.id.loadingPanel. It then throws with that resource's full name, and the remaining six ids
    // are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
