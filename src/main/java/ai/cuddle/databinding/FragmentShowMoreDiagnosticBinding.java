/*
 * Binds the show-more diagnostic layout, whose root is a ScrollView, to twenty typed child fields.
 * Two of those fields are nested bindings for included sub-layouts rather than plain views.
 * inflate builds the view tree and defers to bind. bind checks every id in a fixed order and jumps
 * to a single error path at the first miss; otherwise it builds the instance through the private
 * constructor. rootView is private here, so outside code reaches the root only through getRoot.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.facebook.shimmer.ShimmerFrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentShowMoreDiagnosticBinding implements ViewBinding {
  /**
   * Kept private; outside code reaches it only through getRoot, which returns it as a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * A nested binding rather than a view: bind builds it from the included sub-layout's root, and
   * it gives access to that sub-layout's own children.
   */
  @NonNull
  public final NudgeAnalysisButtonLayoutBinding analysisButtonLayout;

  /**
   * Also a nested binding, built the same way from the view found under the changeBoLayout id.
   */
  @NonNull
  public final ChangeBoLayoutBinding changeBoLayout;

  @NonNull
  public final RelativeLayout chartLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout diagnosticsOnboarding;

  @NonNull
  public final FrameLayout driversContainer;

  @NonNull
  public final ImageView errorImageView;

  @NonNull
  public final TextView estimatedAnalysisTimeTextView;

  @NonNull
  public final TextView loadNudges;

  @NonNull
  public final RelativeLayout loadingPanel;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final ImageView moreInfo;

  /**
   * Declared as the shimmer library's frame layout, so the view under this id must be of that
   * class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ShimmerFrameLayout nudgesShimmer;

  @NonNull
  public final TextView onboardingDoneButton;

  @NonNull
  public final LinearLayout screenshotContainer;

  @NonNull
  public final ImageView shareOptions;

  @NonNull
  public final RelativeLayout sharePanel;

  @NonNull
  public final TextView summaryTextView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView zeroNudgeImageView;

  /**
   * Reached only from bind, once each of the twenty-one arguments has been found and checked
   * non-null.
   */
  private FragmentShowMoreDiagnosticBinding(@NonNull ScrollView rootView, @NonNull NudgeAnalysisButtonLayoutBinding analysisButtonLayout, @NonNull ChangeBoLayoutBinding changeBoLayout, @NonNull RelativeLayout chartLayout, @NonNull LinearLayout contentLayout, @NonNull LinearLayout diagnosticsOnboarding, @NonNull FrameLayout driversContainer, @NonNull ImageView errorImageView, @NonNull TextView estimatedAnalysisTimeTextView, @NonNull TextView loadNudges, @NonNull RelativeLayout loadingPanel, @NonNull ProgressBar loadingView, @NonNull ImageView moreInfo, @NonNull ShimmerFrameLayout nudgesShimmer, @NonNull TextView onboardingDoneButton, @NonNull LinearLayout screenshotContainer, @NonNull ImageView shareOptions, @NonNull RelativeLayout sharePanel, @NonNull TextView summaryTextView, @NonNull TextView titleView, @NonNull ImageView zeroNudgeImageView) {
    this.rootView = rootView;
    this.analysisButtonLayout = analysisButtonLayout;
    this.changeBoLayout = changeBoLayout;
    this.chartLayout = chartLayout;
    this.contentLayout = contentLayout;
    this.diagnosticsOnboarding = diagnosticsOnboarding;
    this.driversContainer = driversContainer;
    this.errorImageView = errorImageView;
    this.estimatedAnalysisTimeTextView = estimatedAnalysisTimeTextView;
    this.loadNudges = loadNudges;
    this.loadingPanel = loadingPanel;
    this.loadingView = loadingView;
    this.moreInfo = moreInfo;
    this.nudgesShimmer = nudgesShimmer;
    this.onboardingDoneButton = onboardingDoneButton;
    this.screenshotContainer = screenshotContainer;
    this.shareOptions = shareOptions;
    this.sharePanel = sharePanel;
    this.summaryTextView = summaryTextView;
    this.titleView = titleView;
    this.zeroNudgeImageView = zeroNudgeImageView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView that bind received, the outermost view of this layout.
    return rootView;
  }

  @NonNull
  public static FragmentShowMoreDiagnosticBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShowMoreDiagnosticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that addView below does the attaching; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_show_more_diagnostic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShowMoreDiagnosticBinding bind(@NonNull View rootView) {
    int id;
    // Each step below writes id before looking it up, so a break out of this block leaves id
    // holding the first view that was absent.
    missingId: {
      id = R.id.analysisButtonLayout;
      // Found as a plain View because only its presence is checked here; its children are resolved
      // by the nested bind on the next line.
      View analysisButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (analysisButtonLayout == null) {
        break missingId;
      }
      // Built immediately, before the remaining ids are checked, so any exception the nested bind
      // throws surfaces ahead of a missing view further down this list.
      NudgeAnalysisButtonLayoutBinding binding_analysisButtonLayout = NudgeAnalysisButtonLayoutBinding.bind(analysisButtonLayout);

      id = R.id.changeBoLayout;
      // Same pattern as the analysis button layout: the view found here becomes the root handed to
      // the nested binding's bind.
      View changeBoLayout = ViewBindings.findChildViewById(rootView, id);
      if (changeBoLayout == null) {
        break missingId;
      }
      ChangeBoLayoutBinding binding_changeBoLayout = ChangeBoLayoutBinding.bind(changeBoLayout);

      id = R.id.chartLayout;
      // From here on, each lookup assigns directly to its declared widget type; the generic return
      // is cast at assignment, so a type mismatch in the layout throws ClassCastException.
      RelativeLayout chartLayout = ViewBindings.findChildViewById(rootView, id);
      if (chartLayout == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.diagnosticsOnboarding;
      LinearLayout diagnosticsOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (diagnosticsOnboarding == null) {
        break missingId;
      }

      id = R.id.driversContainer;
      FrameLayout driversContainer = ViewBindings.findChildViewById(rootView, id);
      if (driversContainer == null) {
        break missingId;
      }

      id = R.id.errorImageView;
      ImageView errorImageView = ViewBindings.findChildViewById(rootView, id);
      if (errorImageView == null) {
        break missingId;
      }

      id = R.id.estimatedAnalysisTimeTextView;
      TextView estimatedAnalysisTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (estimatedAnalysisTimeTextView == null) {
        break missingId;
      }

      id = R.id.loadNudges;
      TextView loadNudges = ViewBindings.findChildViewById(rootView, id);
      if (loadNudges == null) {
        break missingId;
      }

      id = R.id.loadingPanel;
      RelativeLayout loadingPanel = ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.moreInfo;
      ImageView moreInfo = ViewBindings.findChildViewById(rootView, id);
      if (moreInfo == null) {
        break missingId;
      }

      id = R.id.nudgesShimmer;
      // A descendant with this id must be the shimmer layout class, or the assignment fails as
      // described at the field.
      ShimmerFrameLayout nudgesShimmer = ViewBindings.findChildViewById(rootView, id);
      if (nudgesShimmer == null) {
        break missingId;
      }

      id = R.id.onboardingDoneButton;
      TextView onboardingDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (onboardingDoneButton == null) {
        break missingId;
      }

      id = R.id.screenshotContainer;
      LinearLayout screenshotContainer = ViewBindings.findChildViewById(rootView, id);
      if (screenshotContainer == null) {
        break missingId;
      }

      id = R.id.shareOptions;
      ImageView shareOptions = ViewBindings.findChildViewById(rootView, id);
      if (shareOptions == null) {
        break missingId;
      }

      id = R.id.sharePanel;
      RelativeLayout sharePanel = ViewBindings.findChildViewById(rootView, id);
      if (sharePanel == null) {
        break missingId;
      }

      id = R.id.summaryTextView;
      TextView summaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (summaryTextView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.zeroNudgeImageView;
      // This is the last of the twenty checks; control reaches the return only when all of them
      // have passed.
      ImageView zeroNudgeImageView = ViewBindings.findChildViewById(rootView, id);
      if (zeroNudgeImageView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly; the cast requires the layout's
      // root to be a ScrollView.
      return new FragmentShowMoreDiagnosticBinding((ScrollView) rootView, binding_analysisButtonLayout, binding_changeBoLayout, chartLayout, contentLayout, diagnosticsOnboarding, driversContainer, errorImageView, estimatedAnalysisTimeTextView, loadNudges, loadingPanel, loadingView, moreInfo, nudgesShimmer, onboardingDoneButton, screenshotContainer, shareOptions, sharePanel, summaryTextView, titleView, zeroNudgeImageView);
    }
    // getResourceName gives the package-qualified name, so if zeroNudgeImageView is the first
    // absent view the message ends with id/zeroNudgeImageView.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a binding with null fields, so a layout mismatch fails at
    // binding time rather than on the first use of a view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
