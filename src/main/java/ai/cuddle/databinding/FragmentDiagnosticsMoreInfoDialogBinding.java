/*
 * Exposes the views of the fragment_diagnostics_more_info_dialog layout as final fields: a
 * LinearLayout root and fifteen children, including two RecyclerViews, a ProgressBar, six
 * TextViews, two ImageViews and four plain View fields. Either inflate overload produces a
 * detached tree, optionally adds it to the parent, and hands the root to bind. bind finds the
 * children by id in a fixed sequence, throws naming the first one absent, and builds the binding
 * only when all fifteen exist.
 */
package ai.cuddle.databinding;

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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentDiagnosticsMoreInfoDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView additionalInfoRecyclerView;

  @NonNull
  public final TextView alertGeneratedForLabel;

  @NonNull
  public final RecyclerView alertGeneratedForRecyclerView;

  /**
   * Plain View, as are followGeneratedForView, manageClick and followLayout: enough for click
   * listeners and visibility, with a cast needed for anything more.
   */
  @NonNull
  public final View becauseYouAreFollowing;

  @NonNull
  public final View followGeneratedForView;

  @NonNull
  public final View manageClick;

  @NonNull
  public final ImageView manageClickArrow;

  @NonNull
  public final TextView manageClickLabel;

  @NonNull
  public final TextView periodDisplayTextNudgeMoreInfo;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final TextView followStatus;

  @NonNull
  public final TextView followLabel;

  @NonNull
  public final View followLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  /**
   * Private, so only bind builds instances. additionalInfoRecyclerView and
   * alertGeneratedForRecyclerView share a type, as do the six TextViews, so a reordered argument
   * in bind's call compiles silently; change this signature and that call together.
   */
  private FragmentDiagnosticsMoreInfoDialogBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView additionalInfoRecyclerView, @NonNull TextView alertGeneratedForLabel, @NonNull RecyclerView alertGeneratedForRecyclerView, @NonNull View becauseYouAreFollowing, @NonNull View followGeneratedForView, @NonNull View manageClick, @NonNull ImageView manageClickArrow, @NonNull TextView manageClickLabel, @NonNull TextView periodDisplayTextNudgeMoreInfo, @NonNull ProgressBar progressBar2, @NonNull TextView followStatus, @NonNull TextView followLabel, @NonNull View followLayout, @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.additionalInfoRecyclerView = additionalInfoRecyclerView;
    this.alertGeneratedForLabel = alertGeneratedForLabel;
    this.alertGeneratedForRecyclerView = alertGeneratedForRecyclerView;
    this.becauseYouAreFollowing = becauseYouAreFollowing;
    this.followGeneratedForView = followGeneratedForView;
    this.manageClick = manageClick;
    this.manageClickArrow = manageClickArrow;
    this.manageClickLabel = manageClickLabel;
    this.periodDisplayTextNudgeMoreInfo = periodDisplayTextNudgeMoreInfo;
    this.progressBar2 = progressBar2;
    this.followStatus = followStatus;
    this.followLabel = followLabel;
    this.followLayout = followLayout;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiagnosticsMoreInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiagnosticsMoreInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the parent only lends layout params, and
    // addView attaches afterwards, which needs parent to be non-null when the flag is true.
    View root = inflater.inflate(R.layout.fragment_diagnostics_more_info_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiagnosticsMoreInfoDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup one exit: break skips the return and reaches the
    // throw, where id still names the view not found.
    missingId: {
      id = R.id.additionalInfoRecyclerView;
      RecyclerView additionalInfoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfoRecyclerView == null) {
        break missingId;
      }

      id = R.id.alertGeneratedForLabel;
      TextView alertGeneratedForLabel = ViewBindings.findChildViewById(rootView, id);
      if (alertGeneratedForLabel == null) {
        break missingId;
      }

      id = R.id.alertGeneratedForRecyclerView;
      RecyclerView alertGeneratedForRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (alertGeneratedForRecyclerView == null) {
        break missingId;
      }

      id = R.id.becauseYouAreFollowing;
      View becauseYouAreFollowing = ViewBindings.findChildViewById(rootView, id);
      if (becauseYouAreFollowing == null) {
        break missingId;
      }

      id = R.id.followGeneratedForView;
      View followGeneratedForView = ViewBindings.findChildViewById(rootView, id);
      if (followGeneratedForView == null) {
        break missingId;
      }

      id = R.id.manageClick;
      View manageClick = ViewBindings.findChildViewById(rootView, id);
      if (manageClick == null) {
        break missingId;
      }

      id = R.id.manageClickArrow;
      ImageView manageClickArrow = ViewBindings.findChildViewById(rootView, id);
      if (manageClickArrow == null) {
        break missingId;
      }

      id = R.id.manageClickLabel;
      TextView manageClickLabel = ViewBindings.findChildViewById(rootView, id);
      if (manageClickLabel == null) {
        break missingId;
      }

      id = R.id.periodDisplayTextNudgeMoreInfo;
      TextView periodDisplayTextNudgeMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (periodDisplayTextNudgeMoreInfo == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.followStatus;
      TextView followStatus = ViewBindings.findChildViewById(rootView, id);
      if (followStatus == null) {
        break missingId;
      }

      id = R.id.followLabel;
      TextView followLabel = ViewBindings.findChildViewById(rootView, id);
      if (followLabel == null) {
        break missingId;
      }

      id = R.id.followLayout;
      View followLayout = ViewBindings.findChildViewById(rootView, id);
      if (followLayout == null) {
        break missingId;
      }

      // icon and title are generic ids; if more than one view under the root carries one, the
      // first match found is bound. Example: if icon is absent, the thirteen lookups above
      // succeeded, id holds R.id.icon, title is never searched and the error names icon.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Runs only after all fifteen lookups succeeded; the cast requires the layout root to be a
      // LinearLayout.
      return new FragmentDiagnosticsMoreInfoDialogBinding((LinearLayout) rootView, additionalInfoRecyclerView, alertGeneratedForLabel, alertGeneratedForRecyclerView, becauseYouAreFollowing, followGeneratedForView, manageClick, manageClickArrow, manageClickLabel, periodDisplayTextNudgeMoreInfo, progressBar2, followStatus, followLabel, followLayout, icon, title);
    }
    // Converts the numeric id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
