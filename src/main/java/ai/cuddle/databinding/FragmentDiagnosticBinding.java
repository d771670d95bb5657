/*
 * Exposes the views of the fragment_diagnostic layout as final fields: a ConstraintLayout root and
 * eighteen children, among them a RecyclerView, a UIInteractiveLoader, seven ConstraintLayout
 * Groups and six plain View fields. The inflate overloads create the tree without attaching it,
 * add it to the parent only on request, then pass the root to bind. bind resolves the children by
 * id in one fixed order, stops at the first id it cannot find and throws with that id's resource
 * name, and returns a binding only when all eighteen are present.
 */
package ai.cuddle.databinding;

import ai.cuddle.redesigncomponents.UIInteractiveLoader;
import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentDiagnosticBinding implements ViewBinding {
  /**
   * The object passed to bind, narrowed to ConstraintLayout; getRoot returns this same instance.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group: changing its visibility applies to every view it references, so one
   * call shows or hides a whole set of views.
   */
  @NonNull
  public final Group diagnosticEmptyStateTrackGroup;

  @NonNull
  public final Group diagnosticEmptyStateTrackNOGroup;

  @NonNull
  public final RecyclerView diagnosticRecyclerView;

  /**
   * Typed as plain View, like five other fields here, so callers can set listeners and visibility
   * without a cast but must cast for anything widget-specific.
   */
  @NonNull
  public final View goToAskIntroducingNudges;

  @NonNull
  public final View goToAskNoNudges;

  @NonNull
  public final Group kittuGroup;

  @NonNull
  public final ImageView kittuImg;

  @NonNull
  public final View learnMoreEmptyState;

  @NonNull
  public final View learnMoreIntroducingNudges;

  @NonNull
  public final View openManage;

  @NonNull
  public final UIInteractiveLoader progressGif;

  @NonNull
  public final Group progressGroup;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final Group emptyGroup;

  @NonNull
  public final Group emptyActionGroup;

  @NonNull
  public final Group placeholderGroup;

  @NonNull
  public final View listContainer;

  @NonNull
  public final ImageView alertIcon;

  /**
   * Private, so instances come only from bind after every lookup succeeded. Many parameters share
   * the types Group and View, so a swapped argument in bind's call would still compile; keep this
   * order and that call in step.
   */
  private FragmentDiagnosticBinding(@NonNull ConstraintLayout rootView, @NonNull Group diagnosticEmptyStateTrackGroup, @NonNull Group diagnosticEmptyStateTrackNOGroup, @NonNull RecyclerView diagnosticRecyclerView, @NonNull View goToAskIntroducingNudges, @NonNull View goToAskNoNudges, @NonNull Group kittuGroup, @NonNull ImageView kittuImg, @NonNull View learnMoreEmptyState, @NonNull View learnMoreIntroducingNudges, @NonNull View openManage, @NonNull UIInteractiveLoader progressGif, @NonNull Group progressGroup, @NonNull TextView toolbarTitle, @NonNull Group emptyGroup, @NonNull Group emptyActionGroup, @NonNull Group placeholderGroup, @NonNull View listContainer, @NonNull ImageView alertIcon) {
    this.rootView = rootView;
    this.diagnosticEmptyStateTrackGroup = diagnosticEmptyStateTrackGroup;
    this.diagnosticEmptyStateTrackNOGroup = diagnosticEmptyStateTrackNOGroup;
    this.diagnosticRecyclerView = diagnosticRecyclerView;
    this.goToAskIntroducingNudges = goToAskIntroducingNudges;
    this.goToAskNoNudges = goToAskNoNudges;
    this.kittuGroup = kittuGroup;
    this.kittuImg = kittuImg;
    this.learnMoreEmptyState = learnMoreEmptyState;
    this.learnMoreIntroducingNudges = learnMoreIntroducingNudges;
    this.openManage = openManage;
    this.progressGif = progressGif;
    this.progressGroup = progressGroup;
    this.toolbarTitle = toolbarTitle;
    this.emptyGroup = emptyGroup;
    this.emptyActionGroup = emptyActionGroup;
    this.placeholderGroup = placeholderGroup;
    this.listContainer = listContainer;
    this.alertIcon = alertIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiagnosticBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiagnosticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params and never attaches; the addView below
    // attaches when asked and then requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_diagnostic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiagnosticBinding bind(@NonNull View rootView) {
    int id;
    // Any break in this labeled block skips the return and falls through to the single throw
    // below, with id still holding the lookup that failed.
    missingId: {
      id = R.id.diagnosticEmptyStateTrackGroup;
      Group diagnosticEmptyStateTrackGroup = ViewBindings.findChildViewById(rootView, id);
      if (diagnosticEmptyStateTrackGroup == null) {
        break missingId;
      }

      id = R.id.diagnosticEmptyStateTrackNOGroup;
      Group diagnosticEmptyStateTrackNOGroup = ViewBindings.findChildViewById(rootView, id);
      if (diagnosticEmptyStateTrackNOGroup == null) {
        break missingId;
      }

      // Example: if the RecyclerView is absent, both groups above were found, id now equals
      // R.id.diagnosticRecyclerView, the break fires, the remaining fifteen views are not searched
      // and the message names this id.
      id = R.id.diagnosticRecyclerView;
      RecyclerView diagnosticRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (diagnosticRecyclerView == null) {
        break missingId;
      }

      id = R.id.goToAskIntroducingNudges;
      View goToAskIntroducingNudges = ViewBindings.findChildViewById(rootView, id);
      if (goToAskIntroducingNudges == null) {
        break missingId;
      }

      id = R.id.goToAskNoNudges;
      View goToAskNoNudges = ViewBindings.findChildViewById(rootView, id);
      if (goToAskNoNudges == null) {
        break missingId;
      }

      id = R.id.kittuGroup;
      Group kittuGroup = ViewBindings.findChildViewById(rootView, id);
      if (kittuGroup == null) {
        break missingId;
      }

      id = R.id.kittuImg;
      ImageView kittuImg = ViewBindings.findChildViewById(rootView, id);
      if (kittuImg == null) {
        break missingId;
      }

      id = R.id.learnMoreEmptyState;
      View learnMoreEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreEmptyState == null) {
        break missingId;
      }

      id = R.id.learnMoreIntroducingNudges;
      View learnMoreIntroducingNudges = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreIntroducingNudges == null) {
        break missingId;
      }

      id = R.id.openManage;
      View openManage = ViewBindings.findChildViewById(rootView, id);
      if (openManage == null) {
        break missingId;
      }

      id = R.id.progressGif;
      UIInteractiveLoader progressGif = ViewBindings.findChildViewById(rootView, id);
      if (progressGif == null) {
        break missingId;
      }

      id = R.id.progressGroup;
      Group progressGroup = ViewBindings.findChildViewById(rootView, id);
      if (progressGroup == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.emptyGroup;
      Group emptyGroup = ViewBindings.findChildViewById(rootView, id);
      if (emptyGroup == null) {
        break missingId;
      }

      id = R.id.emptyActionGroup;
      Group emptyActionGroup = ViewBindings.findChildViewById(rootView, id);
      if (emptyActionGroup == null) {
        break missingId;
      }

      id = R.id.placeholderGroup;
      Group placeholderGroup = ViewBindings.findChildViewById(rootView, id);
      if (placeholderGroup == null) {
        break missingId;
      }

      id = R.id.listContainer;
      View listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.alertIcon;
      ImageView alertIcon = ViewBindings.findChildViewById(rootView, id);
      if (alertIcon == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the cast assumes the layout root is a
      // ConstraintLayout and otherwise throws ClassCastException.
      return new FragmentDiagnosticBinding((ConstraintLayout) rootView, diagnosticEmptyStateTrackGroup, diagnosticEmptyStateTrackNOGroup, diagnosticRecyclerView, goToAskIntroducingNudges, goToAskNoNudges, kittuGroup, kittuImg, learnMoreEmptyState, learnMoreIntroducingNudges, openManage, progressGif, progressGroup, toolbarTitle, emptyGroup, emptyActionGroup, placeholderGroup, listContainer, alertIcon);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a layout lacking any of these ids is caught at bind time, never as a null
    // field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
