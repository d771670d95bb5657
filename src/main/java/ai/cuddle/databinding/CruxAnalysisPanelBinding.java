/*
 * Binds the crux_analysis_panel layout: its LinearLayout root and eleven required child views,
 * eight of them LinearLayout or TextView panels and the rest a shimmer container and two views
 * held as plain View. inflate builds the layout and passes the root to bind. bind finds every id
 * once, in field order, and throws NullPointerException naming the first one missing. Otherwise it
 * casts the root and fills the final fields through the private constructor. Callers then switch
 * the panels' visibility or content through these fields rather than by new lookups.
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
import com.facebook.shimmer.ShimmerFrameLayout;

public final class CruxAnalysisPanelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout curatedAnalysisAllUnauthorizedMessagePanel;

  @NonNull
  public final LinearLayout curatedAnalysisPanel;

  @NonNull
  public final TextView curatedAnalysisSubTitle;

  @NonNull
  public final LinearLayout curatedAnalysisView;

  @NonNull
  public final LinearLayout exploreShimmerContainer;

  /**
   * A ShimmerFrameLayout, which draws a shimmer effect over its children while shimmering is
   * running.
   */
  @NonNull
  public final ShimmerFrameLayout exploreShimmerLayout;

  @NonNull
  public final LinearLayout exploreTitleView;

  @NonNull
  public final LinearLayout exploreView;

  /**
   * option1 and option2 are held as plain View, so only View members are reachable from them
   * without a cast.
   */
  @NonNull
  public final View option1;

  @NonNull
  public final View option2;

  @NonNull
  public final LinearLayout suggestedByCruxPanel;

  /**
   * Seven of the arguments are LinearLayouts and two are plain Views, so the call in bind must
   * keep this exact order; swapping two of the same type compiles but binds a panel to the wrong
   * field.
   */
  private CruxAnalysisPanelBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout curatedAnalysisAllUnauthorizedMessagePanel, @NonNull LinearLayout curatedAnalysisPanel, @NonNull TextView curatedAnalysisSubTitle, @NonNull LinearLayout curatedAnalysisView, @NonNull LinearLayout exploreShimmerContainer, @NonNull ShimmerFrameLayout exploreShimmerLayout, @NonNull LinearLayout exploreTitleView, @NonNull LinearLayout exploreView, @NonNull View option1, @NonNull View option2, @NonNull LinearLayout suggestedByCruxPanel) {
    this.rootView = rootView;
    this.curatedAnalysisAllUnauthorizedMessagePanel = curatedAnalysisAllUnauthorizedMessagePanel;
    this.curatedAnalysisPanel = curatedAnalysisPanel;
    this.curatedAnalysisSubTitle = curatedAnalysisSubTitle;
    this.curatedAnalysisView = curatedAnalysisView;
    this.exploreShimmerContainer = exploreShimmerContainer;
    this.exploreShimmerLayout = exploreShimmerLayout;
    this.exploreTitleView = exploreTitleView;
    this.exploreView = exploreView;
    this.option1 = option1;
    this.option2 = option2;
    this.suggestedByCruxPanel = suggestedByCruxPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CruxAnalysisPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * inflate runs with attachToRoot false so bind gets the panel's own root; addView then attaches
   * it, which throws if attachToParent is true and parent is null.
   */
  @NonNull
  public static CruxAnalysisPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.crux_analysis_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CruxAnalysisPanelBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so the break leaves the id of the first view that could not be
    // found.
    missingId: {
      id = R.id.curatedAnalysisAllUnauthorizedMessagePanel;
      LinearLayout curatedAnalysisAllUnauthorizedMessagePanel = ViewBindings.findChildViewById(rootView, id);
      if (curatedAnalysisAllUnauthorizedMessagePanel == null) {
        break missingId;
      }

      id = R.id.curatedAnalysisPanel;
      LinearLayout curatedAnalysisPanel = ViewBindings.findChildViewById(rootView, id);
      if (curatedAnalysisPanel == null) {
        break missingId;
      }

      id = R.id.curatedAnalysisSubTitle;
      TextView curatedAnalysisSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (curatedAnalysisSubTitle == null) {
        break missingId;
      }

      id = R.id.curatedAnalysisView;
      LinearLayout curatedAnalysisView = ViewBindings.findChildViewById(rootView, id);
      if (curatedAnalysisView == null) {
        break missingId;
      }

      id = R.id.exploreShimmerContainer;
      LinearLayout exploreShimmerContainer = ViewBindings.findChildViewById(rootView, id);
      if (exploreShimmerContainer == null) {
        break missingId;
      }

      id = R.id.exploreShimmerLayout;
      ShimmerFrameLayout exploreShimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (exploreShimmerLayout == null) {
        break missingId;
      }

      id = R.id.exploreTitleView;
      LinearLayout exploreTitleView = ViewBindings.findChildViewById(rootView, id);
      if (exploreTitleView == null) {
        break missingId;
      }

      id = R.id.exploreView;
      LinearLayout exploreView = ViewBindings.findChildViewById(rootView, id);
      if (exploreView == null) {
        break missingId;
      }

      id = R.id.option1;
      View option1 = ViewBindings.findChildViewById(rootView, id);
      if (option1 == null) {
        break missingId;
      }

      id = R.id.option2;
      View option2 = ViewBindings.findChildViewById(rootView, id);
      if (option2 == null) {
        break missingId;
      }

      // Last lookup; if only suggestedByCruxPanel is missing, the ten earlier lookups succeed and
      // the exception names suggestedByCruxPanel.
      id = R.id.suggestedByCruxPanel;
      LinearLayout suggestedByCruxPanel = ViewBindings.findChildViewById(rootView, id);
      if (suggestedByCruxPanel == null) {
        break missingId;
      }

      return new CruxAnalysisPanelBinding((LinearLayout) rootView, curatedAnalysisAllUnauthorizedMessagePanel, curatedAnalysisPanel, curatedAnalysisSubTitle, curatedAnalysisView, exploreShimmerContainer, exploreShimmerLayout, exploreTitleView, exploreView, option1, option2, suggestedByCruxPanel);
    }
    // getResourceName gives the id's full package:type/name form, so the message identifies the
    // view in the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
