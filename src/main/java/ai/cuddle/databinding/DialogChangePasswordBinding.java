package ai.cuddle.databinding;

import ai.cuddle.redesigncomponents.CuddleTextInputLayout;
import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogChangePasswordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout animLayout;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final Button changePassowrdBtn;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final CuddleTextInputLayout newPasswordEdit;

  @NonNull
  public final CuddleTextInputLayout oldPasswordEdit;

  private DialogChangePasswordBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout animLayout, @NonNull ImageView backArrow, @NonNull Button changePassowrdBtn, @NonNull LinearLayout errorLayout, @NonNull TextView errorText, @NonNull CuddleTextInputLayout newPasswordEdit, @NonNull CuddleTextInputLayout oldPasswordEdit) {
    this.rootView = rootView;
    this.animLayout = animLayout;
    this.backArrow = backArrow;
    this.changePassowrdBtn = changePassowrdBtn;
    this.errorLayout = errorLayout;
    this.errorText = errorText;
    this.newPasswordEdit = newPasswordEdit;
    this.oldPasswordEdit = oldPasswordEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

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
    missingId: {
      id = R.id.animLayout;
      LinearLayout animLayout = ViewBindings.findChildViewById(rootView, id);
      if (animLayout == null) {
        break missingId;
      }

      id = R.id.backArrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.changePassowrdBtn;
      Button changePassowrdBtn = ViewBindings.findChildViewById(rootView, id);
      if (changePassowrdBtn == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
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

      return new DialogChangePasswordBinding((LinearLayout) rootView, animLayout, backArrow, changePassowrdBtn, errorLayout, errorText, newPasswordEdit, oldPasswordEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
