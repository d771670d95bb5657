/*
 * Binds the change-password dialog layout, exposing a ConstraintLayout root and twelve typed
 * references. These include two password input layouts, a button layout, an error panel with image
 * and text, and a progress bar. inflate creates the view tree and passes it to bind. bind looks up
 * eleven children by id in a fixed order and takes the twelfth, rootLayout, straight from the
 * root. Unlike the other bindings here, its constructor is public, so code can also build one from
 * views it supplies itself, with no lookup.
 */
package ai.cuddle.databinding;

import ai.cuddle.redesigncomponents.CuddleButtonLayout;
import ai.cuddle.redesigncomponents.CuddleTextInputLayout;
import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class DialogChangePasswordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout animLayout;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final CuddleButtonLayout changePassowrdBtn;

  @NonNull
  public final RelativeLayout errorLayout;

  @NonNull
  public final ImageView errorSmallImage;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final CuddleTextInputLayout newPasswordEdit;

  @NonNull
  public final CuddleTextInputLayout oldPasswordEdit;

  @NonNull
  public final MaterialProgressBar progressBar;

  /**
   * Refers to the same ConstraintLayout object as rootView, because bind fills it by casting the
   * root rather than by looking up an id.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout topPanel;

  /**
   * Public, so callers can bypass bind. Nothing here checks that the arguments belong to one view
   * tree or that rootLayout is the same object as rootView.
   */
  public DialogChangePasswordBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout animLayout, @NonNull ImageView backArrow, @NonNull CuddleButtonLayout changePassowrdBtn, @NonNull RelativeLayout errorLayout, @NonNull ImageView errorSmallImage, @NonNull TextView errorText, @NonNull CuddleTextInputLayout newPasswordEdit, @NonNull CuddleTextInputLayout oldPasswordEdit, @NonNull MaterialProgressBar progressBar, @NonNull ConstraintLayout rootLayout, @NonNull TextView titleText, @NonNull RelativeLayout topPanel) {
    this.rootView = rootView;
    this.animLayout = animLayout;
    this.backArrow = backArrow;
    this.changePassowrdBtn = changePassowrdBtn;
    this.errorLayout = errorLayout;
    this.errorSmallImage = errorSmallImage;
    this.errorText = errorText;
    this.newPasswordEdit = newPasswordEdit;
    this.oldPasswordEdit = oldPasswordEdit;
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.topPanel = topPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false in the inflater call, so the inflater returns the new root rather
   * than the parent, and bind gets the right view. Attaching then happens only through addView,
   * which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static DialogChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned just before its lookup, so when any lookup returns null the break leaves
    // id naming that view. Lookups after it never run. For example, a missing backArrow reports
    // backArrow even if topPanel is also absent.
    missingId: {
      id = R.id.animLayout;
      ConstraintLayout animLayout = ViewBindings.findChildViewById(rootView, id);
      if (animLayout == null) {
        break missingId;
      }

      id = R.id.backArrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.changePassowrdBtn;
      CuddleButtonLayout changePassowrdBtn = ViewBindings.findChildViewById(rootView, id);
      if (changePassowrdBtn == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      RelativeLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.errorSmallImage;
      ImageView errorSmallImage = ViewBindings.findChildViewById(rootView, id);
      if (errorSmallImage == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.newPasswordEdit;
      CuddleTextInputLayout newPasswordEdit = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordEdit == null) {
        break missingId;
      }

      id = R.id.oldPasswordEdit;
      CuddleTextInputLayout oldPasswordEdit = ViewBindings.findChildViewById(rootView, id);
      if (oldPasswordEdit == null) {
        break missingId;
      }

      id = R.id.progressBar;
      MaterialProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // No lookup is needed because the root itself is this layout, so this step can never trigger
      // the missing-id path. It can only fail with a ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.topPanel;
      RelativeLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      return new DialogChangePasswordBinding((ConstraintLayout) rootView, animLayout, backArrow, changePassowrdBtn, errorLayout, errorSmallImage, errorText, newPasswordEdit, oldPasswordEdit, progressBar, rootLayout, titleText, topPanel);
    }
    // getResourceName turns the numeric id into its full resource name for the message. It throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
