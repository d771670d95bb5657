/*
 * Holds typed references to the views of the activity_main layout, whose root is a
 * CoordinatorLayout. Both inflate methods build the view tree from R.layout.activity_main and hand
 * it to bind. bind looks up each child view by id in a fixed order and passes them all to the
 * private constructor. If any lookup returns null, bind throws a NullPointerException that names
 * the first id not found, so every field of a returned binding is set. Instances come only through
 * bind, called directly or through inflate.
 */
package ai.cuddle.databinding;

import ai.cuddle.custom.BackPressFocusLossEditText;
import ai.cuddle.custom.CustomDriverAnalysisBottomView;
import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The view given to bind, cast to CoordinatorLayout; getRoot returns it.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Found under the root by R.id.toolbar. Like every view field below, it is final and set once
   * from one of bind's lookups.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final View animSearchView;

  /**
   * Typed as BackPressFocusLossEditText rather than a plain text view. bind can only fill it when
   * the view carrying R.id.askInput is of that class.
   */
  @NonNull
  public final BackPressFocusLossEditText askInput;

  @NonNull
  public final ImageView askActionButton;

  @NonNull
  public final ImageView orgSpecificButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout askContainer;

  @NonNull
  public final FrameLayout askFragmentLayout;

  @NonNull
  public final FrameLayout dashboardContainer;

  @NonNull
  public final FrameLayout diagnosticContainer;

  @NonNull
  public final FrameLayout diagnosticFragmentLayout;

  @NonNull
  public final FrameLayout profileContainer;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  /**
   * The banner fields are a LinearLayout with its TextView for the permanant banner, and a layout,
   * text and close ImageView for the temp banner. All of them are looked up by ids of the same
   * names.
   */
  @NonNull
  public final LinearLayout bannerLayout;

  @NonNull
  public final LinearLayout permanantBannerLayout;

  @NonNull
  public final TextView permanantBannerText;

  @NonNull
  public final LinearLayout tempBannerLayout;

  @NonNull
  public final TextView tempBannerText;

  @NonNull
  public final ImageView tempBannerClose;

  @NonNull
  public final TextView projectAddedText;

  @NonNull
  public final LinearLayout projectRemovedLayout;

  @NonNull
  public final TextView projectRemovedText;

  @NonNull
  public final TextView projectRemovedAction;

  /**
   * The five notification fields are LinearLayouts, each looked up by an id of the same name.
   */
  @NonNull
  public final LinearLayout newProjectAddedNotification;

  @NonNull
  public final LinearLayout newDiagnosticNotification;

  @NonNull
  public final LinearLayout timeZoneChangeNotification;

  @NonNull
  public final LinearLayout trackboardDeletedNotification;

  @NonNull
  public final LinearLayout trackboardRenamedNotification;

  @NonNull
  public final TextView bulkAddToTrackMessage;

  @NonNull
  public final TextView bulkAddToTrackSecondaryMessage;

  /**
   * Declared as plain View, so any view class in the layout meets these lookups; this holds for
   * the loading and progress fields too.
   */
  @NonNull
  public final View tooltipOverlay;

  @NonNull
  public final View diagnosticAlertView;

  @NonNull
  public final View bottomSheetOverlay;

  /**
   * The only field typed with the custom CustomDriverAnalysisBottomView class apart from askInput.
   */
  @NonNull
  public final CustomDriverAnalysisBottomView driverAnalysisBottomView;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final View loadingView;

  @NonNull
  public final View loadingOverlay;

  @NonNull
  public final View logoutProgress;

  @NonNull
  public final View progressOverlay;

  /**
   * Private, so instances come only from bind. It stores each view in the field of the same name
   * with no checks of its own and relies on bind having rejected nulls.
   */
  private ActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle, @NonNull View animSearchView, @NonNull BackPressFocusLossEditText askInput, @NonNull ImageView askActionButton, @NonNull ImageView orgSpecificButton, @NonNull ConstraintLayout contentLayout, @NonNull FrameLayout askContainer, @NonNull FrameLayout askFragmentLayout, @NonNull FrameLayout dashboardContainer, @NonNull FrameLayout diagnosticContainer, @NonNull FrameLayout diagnosticFragmentLayout, @NonNull FrameLayout profileContainer, @NonNull BottomNavigationView bottomNavigation, @NonNull LinearLayout bannerLayout, @NonNull LinearLayout permanantBannerLayout, @NonNull TextView permanantBannerText, @NonNull LinearLayout tempBannerLayout, @NonNull TextView tempBannerText, @NonNull ImageView tempBannerClose, @NonNull TextView projectAddedText, @NonNull LinearLayout projectRemovedLayout, @NonNull TextView projectRemovedText, @NonNull TextView projectRemovedAction, @NonNull LinearLayout newProjectAddedNotification, @NonNull LinearLayout newDiagnosticNotification, @NonNull LinearLayout timeZoneChangeNotification, @NonNull LinearLayout trackboardDeletedNotification, @NonNull LinearLayout trackboardRenamedNotification, @NonNull TextView bulkAddToTrackMessage, @NonNull TextView bulkAddToTrackSecondaryMessage, @NonNull View tooltipOverlay, @NonNull View diagnosticAlertView, @NonNull View bottomSheetOverlay, @NonNull CustomDriverAnalysisBottomView driverAnalysisBottomView, @NonNull LinearLayout errorLayout, @NonNull View loadingView, @NonNull View loadingOverlay, @NonNull View logoutProgress, @NonNull View progressOverlay) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.animSearchView = animSearchView;
    this.askInput = askInput;
    this.askActionButton = askActionButton;
    this.orgSpecificButton = orgSpecificButton;
    this.contentLayout = contentLayout;
    this.askContainer = askContainer;
    this.askFragmentLayout = askFragmentLayout;
    this.dashboardContainer = dashboardContainer;
    this.diagnosticContainer = diagnosticContainer;
    this.diagnosticFragmentLayout = diagnosticFragmentLayout;
    this.profileContainer = profileContainer;
    this.bottomNavigation = bottomNavigation;
    this.bannerLayout = bannerLayout;
    this.permanantBannerLayout = permanantBannerLayout;
    this.permanantBannerText = permanantBannerText;
    this.tempBannerLayout = tempBannerLayout;
    this.tempBannerText = tempBannerText;
    this.tempBannerClose = tempBannerClose;
    this.projectAddedText = projectAddedText;
    this.projectRemovedLayout = projectRemovedLayout;
    this.projectRemovedText = projectRemovedText;
    this.projectRemovedAction = projectRemovedAction;
    this.newProjectAddedNotification = newProjectAddedNotification;
    this.newDiagnosticNotification = newDiagnosticNotification;
    this.timeZoneChangeNotification = timeZoneChangeNotification;
    this.trackboardDeletedNotification = trackboardDeletedNotification;
    this.trackboardRenamedNotification = trackboardRenamedNotification;
    this.bulkAddToTrackMessage = bulkAddToTrackMessage;
    this.bulkAddToTrackSecondaryMessage = bulkAddToTrackSecondaryMessage;
    this.tooltipOverlay = tooltipOverlay;
    this.diagnosticAlertView = diagnosticAlertView;
    this.bottomSheetOverlay = bottomSheetOverlay;
    this.driverAnalysisBottomView = driverAnalysisBottomView;
    this.errorLayout = errorLayout;
    this.loadingView = loadingView;
    this.loadingOverlay = loadingOverlay;
    this.logoutProgress = logoutProgress;
    this.progressOverlay = progressOverlay;
  }

  /**
   * Narrows the ViewBinding return type to CoordinatorLayout and returns the root stored by bind.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the inflated root gets no layout parameters
   * from a parent.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates R.layout.activity_main and binds it. parent may be null only when attachToParent is
   * false.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout parameters for the root.
    // Attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // If attachToParent is true and parent is null, parent.addView throws NullPointerException
    // before any lookup runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching. A missing id therefore throws while the root is already added
    // to parent.
    return bind(root);
  }

  /**
   * Looks up every required child of rootView and builds the binding, or throws naming the first
   * id that is absent.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it still holds the last id tried after a break.
    int id;
    // Every lookup sets id first and breaks out on null; reaching the end of the block means all
    // views were found, and it returns. Example: if toolbar and toolbarTitle are found but
    // animSearchView is not, the break leaves id equal to R.id.animSearchView and the exception
    // names that id.
    missingId: {
      id = R.id.toolbar;
      // findChildViewById searches under rootView. Its generic result is cast to the declared
      // variable type at the assignment.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.animSearchView;
      View animSearchView = ViewBindings.findChildViewById(rootView, id);
      if (animSearchView == null) {
        break missingId;
      }

      id = R.id.askInput;
      // The assignment casts to BackPressFocusLossEditText. A view of another class under this id
      // throws ClassCastException instead of breaking out.
      BackPressFocusLossEditText askInput = ViewBindings.findChildViewById(rootView, id);
      if (askInput == null) {
        break missingId;
      }

      id = R.id.askActionButton;
      ImageView askActionButton = ViewBindings.findChildViewById(rootView, id);
      if (askActionButton == null) {
        break missingId;
      }

      id = R.id.orgSpecificButton;
      ImageView orgSpecificButton = ViewBindings.findChildViewById(rootView, id);
      if (orgSpecificButton == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.askContainer;
      FrameLayout askContainer = ViewBindings.findChildViewById(rootView, id);
      if (askContainer == null) {
        break missingId;
      }

      id = R.id.askFragmentLayout;
      FrameLayout askFragmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (askFragmentLayout == null) {
        break missingId;
      }

      id = R.id.dashboardContainer;
      FrameLayout dashboardContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashboardContainer == null) {
        break missingId;
      }

      id = R.id.diagnosticContainer;
      FrameLayout diagnosticContainer = ViewBindings.findChildViewById(rootView, id);
      if (diagnosticContainer == null) {
        break missingId;
      }

      id = R.id.diagnosticFragmentLayout;
      FrameLayout diagnosticFragmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (diagnosticFragmentLayout == null) {
        break missingId;
      }

      id = R.id.profileContainer;
      FrameLayout profileContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileContainer == null) {
        break missingId;
      }

      id = R.id.bottomNavigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.bannerLayout;
      LinearLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      // The banner ids are checked in the same order as the fields, so when several are missing
      // the earliest one in this sequence is reported.
      id = R.id.permanantBannerLayout;
      LinearLayout permanantBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (permanantBannerLayout == null) {
        break missingId;
      }

      id = R.id.permanantBannerText;
      TextView permanantBannerText = ViewBindings.findChildViewById(rootView, id);
      if (permanantBannerText == null) {
        break missingId;
      }

      id = R.id.tempBannerLayout;
      LinearLayout tempBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (tempBannerLayout == null) {
        break missingId;
      }

      id = R.id.tempBannerText;
      TextView tempBannerText = ViewBindings.findChildViewById(rootView, id);
      if (tempBannerText == null) {
        break missingId;
      }

      id = R.id.tempBannerClose;
      ImageView tempBannerClose = ViewBindings.findChildViewById(rootView, id);
      if (tempBannerClose == null) {
        break missingId;
      }

      id = R.id.projectAddedText;
      TextView projectAddedText = ViewBindings.findChildViewById(rootView, id);
      if (projectAddedText == null) {
        break missingId;
      }

      id = R.id.projectRemovedLayout;
      LinearLayout projectRemovedLayout = ViewBindings.findChildViewById(rootView, id);
      if (projectRemovedLayout == null) {
        break missingId;
      }

      id = R.id.projectRemovedText;
      TextView projectRemovedText = ViewBindings.findChildViewById(rootView, id);
      if (projectRemovedText == null) {
        break missingId;
      }

      id = R.id.projectRemovedAction;
      TextView projectRemovedAction = ViewBindings.findChildViewById(rootView, id);
      if (projectRemovedAction == null) {
        break missingId;
      }

      id = R.id.newProjectAddedNotification;
      LinearLayout newProjectAddedNotification = ViewBindings.findChildViewById(rootView, id);
      if (newProjectAddedNotification == null) {
        break missingId;
      }

      id = R.id.newDiagnosticNotification;
      LinearLayout newDiagnosticNotification = ViewBindings.findChildViewById(rootView, id);
      if (newDiagnosticNotification == null) {
        break missingId;
      }

      id = R.id.timeZoneChangeNotification;
      LinearLayout timeZoneChangeNotification = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneChangeNotification == null) {
        break missingId;
      }

      id = R.id.trackboardDeletedNotification;
      LinearLayout trackboardDeletedNotification = ViewBindings.findChildViewById(rootView, id);
      if (trackboardDeletedNotification == null) {
        break missingId;
      }

      id = R.id.trackboardRenamedNotification;
      LinearLayout trackboardRenamedNotification = ViewBindings.findChildViewById(rootView, id);
      if (trackboardRenamedNotification == null) {
        break missingId;
      }

      id = R.id.bulkAddToTrackMessage;
      TextView bulkAddToTrackMessage = ViewBindings.findChildViewById(rootView, id);
      if (bulkAddToTrackMessage == null) {
        break missingId;
      }

      id = R.id.bulkAddToTrackSecondaryMessage;
      TextView bulkAddToTrackSecondaryMessage = ViewBindings.findChildViewById(rootView, id);
      if (bulkAddToTrackSecondaryMessage == null) {
        break missingId;
      }

      id = R.id.tooltipOverlay;
      View tooltipOverlay = ViewBindings.findChildViewById(rootView, id);
      if (tooltipOverlay == null) {
        break missingId;
      }

      id = R.id.diagnosticAlertView;
      View diagnosticAlertView = ViewBindings.findChildViewById(rootView, id);
      if (diagnosticAlertView == null) {
        break missingId;
      }

      id = R.id.bottomSheetOverlay;
      View bottomSheetOverlay = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetOverlay == null) {
        break missingId;
      }

      id = R.id.driverAnalysisBottomView;
      // As with askInput, the view under this id must be a CustomDriverAnalysisBottomView for the
      // assignment to succeed.
      CustomDriverAnalysisBottomView driverAnalysisBottomView = ViewBindings.findChildViewById(rootView, id);
      if (driverAnalysisBottomView == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.loadingView;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.logoutProgress;
      View logoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (logoutProgress == null) {
        break missingId;
      }

      // This is the last lookup; control reaches the constructor call only if it succeeds.
      id = R.id.progressOverlay;
      View progressOverlay = ViewBindings.findChildViewById(rootView, id);
      if (progressOverlay == null) {
        break missingId;
      }

      // The root itself is cast only after all lookups succeed. A rootView that is not a
      // CoordinatorLayout then throws ClassCastException.
      return new ActivityMainBinding((CoordinatorLayout) rootView, toolbar, toolbarTitle, animSearchView, askInput, askActionButton, orgSpecificButton, contentLayout, askContainer, askFragmentLayout, dashboardContainer, diagnosticContainer, diagnosticFragmentLayout, profileContainer, bottomNavigation, bannerLayout, permanantBannerLayout, permanantBannerText, tempBannerLayout, tempBannerText, tempBannerClose, projectAddedText, projectRemovedLayout, projectRemovedText, projectRemovedAction, newProjectAddedNotification, newDiagnosticNotification, timeZoneChangeNotification, trackboardDeletedNotification, trackboardRenamedNotification, bulkAddToTrackMessage, bulkAddToTrackSecondaryMessage, tooltipOverlay, diagnosticAlertView, bottomSheetOverlay, driverAnalysisBottomView, errorLayout, loadingView, loadingOverlay, logoutProgress, progressOverlay);
    }
    // Reached only through a break. getResourceName turns the numeric id still held in id into its
    // full resource name, which ends in id/ followed by the entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name from the line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
