/*
 * Holds direct references to the authorization_dialog layout's root and nineteen child views, so
 * callers reach them without repeated lookups. Callers get an instance from inflate, which builds
 * the layout and passes its root to bind, or from bind alone on a root they already have. bind
 * looks up each id once under the root. It stops at the first id it cannot find and throws
 * NullPointerException naming it, so a returned instance has every field set. All fields are final
 * and are assigned only by the private constructor.
 */
package ai.cuddle.databinding;

import ai.cuddle.redesigncomponents.CuddleButtonLayout;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;

public final class AuthorizationDialogBinding implements ViewBinding {
  /**
   * Root of the tree and the value getRoot returns; bind casts the view it is given to
   * ConstraintLayout, so a root of any other type fails with ClassCastException, and only after
   * every child lookup has succeeded.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout animationContainer2;

  @NonNull
  public final LinearLayout animationContainerLoginActivity;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final CuddleTextInputLayout emailEdit;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final Button googleSignInButton;

  @NonNull
  public final LottieAnimationView loader;

  @NonNull
  public final CuddleButtonLayout loginBottomButton;

  @NonNull
  public final Button loginBtn;

  /**
   * loginGroup, loginOptionsGroup and login_group are all ConstraintLayout Group views, and a
   * visibility change on a Group applies to every view it references; because the three share a
   * type, swapping two of them in the constructor call would still compile but bind the wrong
   * view.
   */
  @NonNull
  public final Group loginGroup;

  @NonNull
  public final Group loginOptionsGroup;

  @NonNull
  public final Group login_group;

  @NonNull
  public final Button msSignInButton;

  @NonNull
  public final LinearLayout noInternetMessagePanel;

  /**
   * Typed as plain View, so only View members are reachable from this field without a cast.
   */
  @NonNull
  public final View oauthOptions;

  @NonNull
  public final CuddleTextInputLayout passwordEdit;

  @NonNull
  public final TextView retryLoginOptionText;

  /**
   * Private, so bind is the only way to build an instance; arguments are matched by position, and
   * several of them share a type (three Groups, three Buttons, four LinearLayouts), so order is
   * what keeps each field tied to its own id.
   */
  private AuthorizationDialogBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout animationContainer2, @NonNull LinearLayout animationContainerLoginActivity, @NonNull ImageView backArrow, @NonNull CuddleTextInputLayout emailEdit, @NonNull LinearLayout errorLayout, @NonNull TextView errorText, @NonNull TextView forgotPassword, @NonNull Button googleSignInButton, @NonNull LottieAnimationView loader, @NonNull CuddleButtonLayout loginBottomButton, @NonNull Button loginBtn, @NonNull Group loginGroup, @NonNull Group loginOptionsGroup, @NonNull Group login_group, @NonNull Button msSignInButton, @NonNull LinearLayout noInternetMessagePanel, @NonNull View oauthOptions, @NonNull CuddleTextInputLayout passwordEdit, @NonNull TextView retryLoginOptionText) {
    this.rootView = rootView;
    this.animationContainer2 = animationContainer2;
    this.animationContainerLoginActivity = animationContainerLoginActivity;
    this.backArrow = backArrow;
    this.emailEdit = emailEdit;
    this.errorLayout = errorLayout;
    this.errorText = errorText;
    this.forgotPassword = forgotPassword;
    this.googleSignInButton = googleSignInButton;
    this.loader = loader;
    this.loginBottomButton = loginBottomButton;
    this.loginBtn = loginBtn;
    this.loginGroup = loginGroup;
    this.loginOptionsGroup = loginOptionsGroup;
    this.login_group = login_group;
    this.msSignInButton = msSignInButton;
    this.noInternetMessagePanel = noInternetMessagePanel;
    this.oauthOptions = oauthOptions;
    this.passwordEdit = passwordEdit;
    this.retryLoginOptionText = retryLoginOptionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root instance every time, so adding it to a container or dialog shows the
    // exact views the fields point to.
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is left unattached;
   * the caller must add it somewhere.
   */
  @NonNull
  public static AuthorizationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only to build the root's layout params, because inflate runs with
   * attachToRoot false; attaching afterwards by addView keeps bind working on the layout's own
   * root rather than on the parent, which inflating with attachToRoot true would have returned.
   */
  @NonNull
  public static AuthorizationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.authorization_dialog, parent, false);
    // A true attachToParent needs a non-null parent, since a null parent makes addView throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthorizationDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so when a break leaves this block, id still holds the
    // first id that was not found.
    missingId: {
      id = R.id.animationContainer2;
      LinearLayout animationContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (animationContainer2 == null) {
        break missingId;
      }

      id = R.id.animationContainerLoginActivity;
      LinearLayout animationContainerLoginActivity = ViewBindings.findChildViewById(rootView, id);
      if (animationContainerLoginActivity == null) {
        break missingId;
      }

      id = R.id.backArrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.emailEdit;
      CuddleTextInputLayout emailEdit = ViewBindings.findChildViewById(rootView, id);
      if (emailEdit == null) {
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

      id = R.id.forgotPassword;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.googleSignInButton;
      Button googleSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (googleSignInButton == null) {
        break missingId;
      }

      id = R.id.loader;
      LottieAnimationView loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.loginBottomButton;
      CuddleButtonLayout loginBottomButton = ViewBindings.findChildViewById(rootView, id);
      if (loginBottomButton == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      Button loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.loginGroup;
      Group loginGroup = ViewBindings.findChildViewById(rootView, id);
      if (loginGroup == null) {
        break missingId;
      }

      id = R.id.loginOptionsGroup;
      Group loginOptionsGroup = ViewBindings.findChildViewById(rootView, id);
      if (loginOptionsGroup == null) {
        break missingId;
      }

      id = R.id.login_group;
      Group login_group = ViewBindings.findChildViewById(rootView, id);
      if (login_group == null) {
        break missingId;
      }

      id = R.id.msSignInButton;
      Button msSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (msSignInButton == null) {
        break missingId;
      }

      id = R.id.noInternetMessagePanel;
      LinearLayout noInternetMessagePanel = ViewBindings.findChildViewById(rootView, id);
      if (noInternetMessagePanel == null) {
        break missingId;
      }

      id = R.id.oauthOptions;
      View oauthOptions = ViewBindings.findChildViewById(rootView, id);
      if (oauthOptions == null) {
        break missingId;
      }

      id = R.id.passwordEdit;
      CuddleTextInputLayout passwordEdit = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.id.retryLoginOptionText;
      TextView retryLoginOptionText = ViewBindings.findChildViewById(rootView, id);
      if (retryLoginOptionText == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned a view.
      return new AuthorizationDialogBinding((ConstraintLayout) rootView, animationContainer2, animationContainerLoginActivity, backArrow, emailEdit, errorLayout, errorText, forgotPassword, googleSignInButton, loader, loginBottomButton, loginBtn, loginGroup, loginOptionsGroup, login_group, msSignInButton, noInternetMessagePanel, oauthOptions, passwordEdit, retryLoginOptionText);
    }
    // Example: if emailEdit is the first view not found, the lookups before it succeed, id equals
    // R.id.emailEdit, and getResourceName turns it into its full package:type/name form, which
    // ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
