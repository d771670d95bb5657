/*
 * Gives code that fills the analysis_card_view layout typed access to its four named children, two
 * text views and two linear layouts. inflate builds the tree and forwards it to bind. bind finds
 * each child in turn and either returns a holder or throws naming the first missing id.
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

public final class AnalysisCardViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView answerTitle;

  @NonNull
  public final LinearLayout chart;

  @NonNull
  public final LinearLayout nlgPanel;

  @NonNull
  public final TextView periodTitle;

  private AnalysisCardViewBinding(@NonNull LinearLayout rootView, @NonNull TextView answerTitle, @NonNull LinearLayout chart, @NonNull LinearLayout nlgPanel, @NonNull TextView periodTitle) {
    this.rootView = rootView;
    this.answerTitle = answerTitle;
    this.chart = chart;
    this.nlgPanel = nlgPanel;
    this.periodTitle = periodTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnalysisCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnalysisCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.analysis_card_view, parent, false);
    // parent must be non-null when this flag is true. The inflate call above never attaches, so
    // this addView is the only attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnalysisCardViewBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress so the error path after the block can name it. Example:
    // with nlgPanel absent, answerTitle and chart are found, id stays R.id.nlgPanel and
    // periodTitle is never searched.
    int id;
    missingId: {
      id = R.id.answerTitle;
      TextView answerTitle = ViewBindings.findChildViewById(rootView, id);
      if (answerTitle == null) {
        break missingId;
      }

      id = R.id.chart;
      LinearLayout chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.nlgPanel;
      LinearLayout nlgPanel = ViewBindings.findChildViewById(rootView, id);
      if (nlgPanel == null) {
        break missingId;
      }

      id = R.id.periodTitle;
      TextView periodTitle = ViewBindings.findChildViewById(rootView, id);
      if (periodTitle == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only once all four children exist.
      return new AnalysisCardViewBinding((LinearLayout) rootView, answerTitle, chart, nlgPanel, periodTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
