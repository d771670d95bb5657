/*
 * Wraps an already inflated panel whose root is a LinearLayout holding two MaterialButtons and a
 * LinearLayout, so callers get typed fields instead of repeated id lookups. There is no inflate
 * method, so the caller must inflate the layout itself and pass its root to bind. bind looks up
 * each child below the root in a fixed order and either returns a filled binding or throws naming
 * the first id it could not find.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class ExploreCuratedAnalysisPanelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton autoAnalysisButton;

  @NonNull
  public final LinearLayout curatedAnalysisOpenBoBtn;

  @NonNull
  public final MaterialButton exploreButton;

  public ExploreCuratedAnalysisPanelBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout autoAnalysis, @NonNull MaterialButton autoAnalysisButton,
      @NonNull LinearLayout curatedAnalysisOpenBoBtn, @NonNull MaterialButton exploreButton) {
    this.rootView = rootView;
    this.autoAnalysisButton = autoAnalysisButton;
    this.curatedAnalysisOpenBoBtn = curatedAnalysisOpenBoBtn;
    this.exploreButton = exploreButton;
  }

  @NonNull
  public static ExploreCuratedAnalysisPanelBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first required view that is missing.
    missingId: {
      // The root itself serves as autoAnalysis, so this needs no lookup; a root that is not a
      // LinearLayout fails here with ClassCastException before any child is checked.
      LinearLayout autoAnalysis = (LinearLayout) rootView;

      id = R.id.autoAnalysisButton;
      MaterialButton autoAnalysisButton = ViewBindings.findChildViewById(rootView, id);
      if (autoAnalysisButton == null) {
        break missingId;
      }

      id = R.id.curatedAnalysisOpenBoBtn;
      LinearLayout curatedAnalysisOpenBoBtn = ViewBindings.findChildViewById(rootView, id);
      if (curatedAnalysisOpenBoBtn == null) {
        break missingId;
      }

      id = R.id.exploreButton;
      MaterialButton exploreButton = ViewBindings.findChildViewById(rootView, id);
      if (exploreButton == null) {
        break missingId;
      }

      // By this point all three lookups returned non-null views, so the @NonNull fields are kept;
      // the order autoAnalysisButton, curatedAnalysisOpenBoBtn, exploreButton decides which id is
      // reported when several are missing.
      return new ExploreCuratedAnalysisPanelBinding((LinearLayout) rootView, autoAnalysis,
          autoAnalysisButton, curatedAnalysisOpenBoBtn, exploreButton);
    }
    // Reached only through a break, with id still holding the lookup that failed; getResourceName
    // turns it into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the same root view that was passed to bind, as the ViewBinding contract requires.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
