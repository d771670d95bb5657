/*
 * Binds the fragment_nudges_more_info layout, collecting eighteen required child views beneath a
 * LinearLayout root. Calls flow from either inflate overload to bind and then to the private
 * constructor. inflate produces the tree. bind resolves each ID in turn and either throws on the
 * first missing view or passes everything on. The finished object exposes the views as final
 * public fields. Five of those fields are of type UIInteractiveLoader from the redesigncomponents
 * package, so the views at those IDs must be of that class or a subclass or the lookups fail on
 * the cast.
 */
package ai.cuddle.databinding;

import ai.cuddle.redesigncomponents.UIInteractiveLoader;
import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentNudgesMoreInfoBinding implements ViewBinding {
  /**
   * Stored as LinearLayout because bind casts its argument to that class; any other root class
   * throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView alertsForBOList;

  /**
   * AppBarLayout here is the Material components class, so a view of any other class at this ID
   * fails the cast in bind.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final TextView followCollapsedToolbarText;

  @NonNull
  public final LinearLayout followDetailPanel;

  @NonNull
  public final LinearLayout followExpandedToolbar;

  @NonNull
  public final TextView followExpandedToolbarText;

  @NonNull
  public final TextView nudgeLargeTitle;

  @NonNull
  public final TextView nudgesCount;

  /**
   * The first of five UIInteractiveLoader references. bind checks only that a view with this ID
   * exists and can be assigned to that class.
   */
  @NonNull
  public final UIInteractiveLoader progressLottie;

  @NonNull
  public final ProgressBar progressView;

  /**
   * Toolbar here is the AndroidX appcompat widget, not the platform android.widget.Toolbar, so the
   * view at this ID must be the appcompat class or a subclass.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final UIInteractiveLoader unfollowButtonLottie;

  @NonNull
  public final UIInteractiveLoader unfollowButtonTickLottie;

  @NonNull
  public final UIInteractiveLoader unfollowCollapsedButtonLottie;

  @NonNull
  public final UIInteractiveLoader unfollowCollapsedButtonTickLottie;

  @NonNull
  public final ImageView whiteBackArrow;

  /**
   * Private; instances come only from bind, so all nineteen arguments are known to be non-null
   * when it runs.
   */
  private FragmentNudgesMoreInfoBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView alertsForBOList, @NonNull AppBarLayout appBarLayout, @NonNull ImageView backArrow, @NonNull TextView followCollapsedToolbarText, @NonNull LinearLayout followDetailPanel, @NonNull LinearLayout followExpandedToolbar, @NonNull TextView followExpandedToolbarText, @NonNull TextView nudgeLargeTitle, @NonNull TextView nudgesCount, @NonNull UIInteractiveLoader progressLottie, @NonNull ProgressBar progressView, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle, @NonNull UIInteractiveLoader unfollowButtonLottie, @NonNull UIInteractiveLoader unfollowButtonTickLottie, @NonNull UIInteractiveLoader unfollowCollapsedButtonLottie, @NonNull UIInteractiveLoader unfollowCollapsedButtonTickLottie, @NonNull ImageView whiteBackArrow) {
    this.rootView = rootView;
    this.alertsForBOList = alertsForBOList;
    this.appBarLayout = appBarLayout;
    this.backArrow = backArrow;
    this.followCollapsedToolbarText = followCollapsedToolbarText;
    this.followDetailPanel = followDetailPanel;
    this.followExpandedToolbar = followExpandedToolbar;
    this.followExpandedToolbarText = followExpandedToolbarText;
    this.nudgeLargeTitle = nudgeLargeTitle;
    this.nudgesCount = nudgesCount;
    this.progressLottie = progressLottie;
    this.progressView = progressView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.unfollowButtonLottie = unfollowButtonLottie;
    this.unfollowButtonTickLottie = unfollowButtonTickLottie;
    this.unfollowCollapsedButtonLottie = unfollowCollapsedButtonLottie;
    this.unfollowCollapsedButtonTickLottie = unfollowCollapsedButtonTickLottie;
    this.whiteBackArrow = whiteBackArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNudgesMoreInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNudgesMoreInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's root rather than the
    // parent, which is what bind expects to cast and search.
    View root = inflater.inflate(R.layout.fragment_nudges_more_info, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNudgesMoreInfoBinding bind(@NonNull View rootView) {
    int id;
    // The eighteen lookups run in the order the fields are declared, and each null breaks out of
    // this block at once, so later IDs are never looked up.
    missingId: {
      id = R.id.alertsForBOList;
      RecyclerView alertsForBOList = ViewBindings.findChildViewById(rootView, id);
      if (alertsForBOList == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.backArrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.followCollapsedToolbarText;
      TextView followCollapsedToolbarText = ViewBindings.findChildViewById(rootView, id);
      if (followCollapsedToolbarText == null) {
        break missingId;
      }

      id = R.id.followDetailPanel;
      LinearLayout followDetailPanel = ViewBindings.findChildViewById(rootView, id);
      if (followDetailPanel == null) {
        break missingId;
      }

      id = R.id.followExpandedToolbar;
      LinearLayout followExpandedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (followExpandedToolbar == null) {
        break missingId;
      }

      id = R.id.followExpandedToolbarText;
      TextView followExpandedToolbarText = ViewBindings.findChildViewById(rootView, id);
      if (followExpandedToolbarText == null) {
        break missingId;
      }

      id = R.id.nudgeLargeTitle;
      TextView nudgeLargeTitle = ViewBindings.findChildViewById(rootView, id);
      if (nudgeLargeTitle == null) {
        break missingId;
      }

      id = R.id.nudgesCount;
      TextView nudgesCount = ViewBindings.findChildViewById(rootView, id);
      if (nudgesCount == null) {
        break missingId;
      }

      id = R.id.progressLottie;
      // The generic lookup casts to UIInteractiveLoader on assignment, so a view with this ID of
      // another class throws ClassCastException rather than reaching the missing-view message.
      UIInteractiveLoader progressLottie = ViewBindings.findChildViewById(rootView, id);
      if (progressLottie == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.unfollowButtonLottie;
      UIInteractiveLoader unfollowButtonLottie = ViewBindings.findChildViewById(rootView, id);
      if (unfollowButtonLottie == null) {
        break missingId;
      }

      id = R.id.unfollowButtonTickLottie;
      UIInteractiveLoader unfollowButtonTickLottie = ViewBindings.findChildViewById(rootView, id);
      if (unfollowButtonTickLottie == null) {
        break missingId;
      }

      id = R.id.unfollowCollapsedButtonLottie;
      UIInteractiveLoader unfollowCollapsedButtonLottie = ViewBindings.findChildViewById(rootView, id);
      if (unfollowCollapsedButtonLottie == null) {
        break missingId;
      }

      id = R.id.unfollowCollapsedButtonTickLottie;
      UIInteractiveLoader unfollowCollapsedButtonTickLottie = ViewBindings.findChildViewById(rootView, id);
      if (unfollowCollapsedButtonTickLottie == null) {
        break missingId;
      }

      id = R.id.whiteBackArrow;
      ImageView whiteBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (whiteBackArrow == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups found a view.
      return new FragmentNudgesMoreInfoBinding((LinearLayout) rootView, alertsForBOList, appBarLayout, backArrow, followCollapsedToolbarText, followDetailPanel, followExpandedToolbar, followExpandedToolbarText, nudgeLargeTitle, nudgesCount, progressLottie, progressView, toolbar, toolbarTitle, unfollowButtonLottie, unfollowButtonTickLottie, unfollowCollapsedButtonLottie, unfollowCollapsedButtonTickLottie, whiteBackArrow);
    }
    // Only the first gap is reported. For example, if progressView (eleventh) and toolbar
    // (twelfth) are both missing, the break happens at progressView, so id holds R.id.progressView
    // and toolbar is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the package:type/entry name returned for that
    // ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
