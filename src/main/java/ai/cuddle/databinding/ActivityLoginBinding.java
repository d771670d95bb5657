/*
 * Holds the views of the login layout. inflate builds the layout, and bind finds twenty-one
 * required child views under the root, throwing on the first one that is missing. The root itself
 * is also exposed as rlOuter. The found views become public final fields that stay fixed for the
 * binding's life.
 */
package ai.cuddle.databinding;

import ai.cuddle.custom.BiometricView;
import ai.cuddle.redesigncomponents.CuddleButtonLayout;
import ai.cuddle.redesigncomponents.CuddleTextInputLayout;
import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, cast in bind; it is not looked up as a child.
   */
  @NonNull
  public final RelativeLayout rlOuter;

  /**
   * Typed as a plain View, so any view class under that id passes bind.
   */
  @NonNull
  public final View tooltipOverlay;

  @NonNull
  public final LinearLayout urlLayout;

  @NonNull
  public final CuddleTextInputLayout inputLayout;

  @NonNull
  public final ImageView infoWorkUrl;

  @NonNull
  public final CuddleButtonLayout submitButton;

  @NonNull
  public final TextView changeLanguage;

  @NonNull
  public final LinearLayout socialLoginContainer;

  @NonNull
  public final CuddleButtonLayout googleLoginButton;

  @NonNull
  public final CuddleButtonLayout microsoftLoginButton;

  @NonNull
  public final CuddleButtonLayout emailLoginButton;

  @NonNull
  public final LinearLayout noInternetMessagePanel;

  @NonNull
  public final TextView retryLoginOptionText;

  @NonNull
  public final LinearLayout emailLoginLayout;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final CuddleTextInputLayout emailInput;

  @NonNull
  public final CuddleTextInputLayout passwordInput;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView linkText;

  @NonNull
  public final CuddleButtonLayout loginButton;

  @NonNull
  public final CuddleButtonLayout continueButton;

  @NonNull
  public final BiometricView biometricView;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlOuter, @NonNull View tooltipOverlay, @NonNull LinearLayout urlLayout, @NonNull CuddleTextInputLayout inputLayout, @NonNull ImageView infoWorkUrl, @NonNull CuddleButtonLayout submitButton, @NonNull TextView changeLanguage, @NonNull LinearLayout socialLoginContainer, @NonNull CuddleButtonLayout googleLoginButton, @NonNull CuddleButtonLayout microsoftLoginButton, @NonNull CuddleButtonLayout emailLoginButton, @NonNull LinearLayout noInternetMessagePanel, @NonNull TextView retryLoginOptionText, @NonNull LinearLayout emailLoginLayout, @NonNull ImageView backArrow, @NonNull CuddleTextInputLayout emailInput, @NonNull CuddleTextInputLayout passwordInput, @NonNull TextView errorText, @NonNull TextView linkText, @NonNull CuddleButtonLayout loginButton, @NonNull CuddleButtonLayout continueButton, @NonNull BiometricView biometricView) {
    // Each field is assigned once, and the binding keeps these view references for as long as it
    // lives.
    this.rootView = rootView;
    this.rlOuter = rlOuter;
    this.tooltipOverlay = tooltipOverlay;
    this.urlLayout = urlLayout;
    this.inputLayout = inputLayout;
    this.infoWorkUrl = infoWorkUrl;
    this.submitButton = submitButton;
    this.changeLanguage = changeLanguage;
    this.socialLoginContainer = socialLoginContainer;
    this.googleLoginButton = googleLoginButton;
    this.microsoftLoginButton = microsoftLoginButton;
    this.emailLoginButton = emailLoginButton;
    this.noInternetMessagePanel = noInternetMessagePanel;
    this.retryLoginOptionText = retryLoginOptionText;
    this.emailLoginLayout = emailLoginLayout;
    this.backArrow = backArrow;
    this.emailInput = emailInput;
    this.passwordInput = passwordInput;
    this.errorText = errorText;
    this.linkText = linkText;
    this.loginButton = loginButton;
    this.continueButton = continueButton;
    this.biometricView = biometricView;
  }

  /**
   * Returns the layout root that inflate and bind were given, typed as RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent's layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the new view, which bind needs; adding it to the
    // parent happens afterwards if asked.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // id is declared outside the block so the throw below can still read it.
    int id;
    // Lookups run in this fixed order and stop at the first absent view; id then holds that view's
    // id, so only the earliest missing one is reported.
    missingId: {
      // findChildViewById searches below rootView, not rootView itself, which is why the root is
      // not among these lookups.
      id = R.id.tooltipOverlay;
      View tooltipOverlay = ViewBindings.findChildViewById(rootView, id);
      if (tooltipOverlay == null) {
        break missingId;
      }

      id = R.id.urlLayout;
      LinearLayout urlLayout = ViewBindings.findChildViewById(rootView, id);
      if (urlLayout == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      CuddleTextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.infoWorkUrl;
      ImageView infoWorkUrl = ViewBindings.findChildViewById(rootView, id);
      if (infoWorkUrl == null) {
        break missingId;
      }

      id = R.id.submitButton;
      CuddleButtonLayout submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.changeLanguage;
      TextView changeLanguage = ViewBindings.findChildViewById(rootView, id);
      if (changeLanguage == null) {
        break missingId;
      }

      id = R.id.socialLoginContainer;
      LinearLayout socialLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (socialLoginContainer == null) {
        break missingId;
      }

      id = R.id.googleLoginButton;
      CuddleButtonLayout googleLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (googleLoginButton == null) {
        break missingId;
      }

      id = R.id.microsoftLoginButton;
      CuddleButtonLayout microsoftLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (microsoftLoginButton == null) {
        break missingId;
      }

      id = R.id.emailLoginButton;
      CuddleButtonLayout emailLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (emailLoginButton == null) {
        break missingId;
      }

      id = R.id.noInternetMessagePanel;
      LinearLayout noInternetMessagePanel = ViewBindings.findChildViewById(rootView, id);
      if (noInternetMessagePanel == null) {
        break missingId;
      }

      id = R.id.retryLoginOptionText;
      TextView retryLoginOptionText = ViewBindings.findChildViewById(rootView, id);
      if (retryLoginOptionText == null) {
        break missingId;
      }

      id = R.id.emailLoginLayout;
      LinearLayout emailLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLoginLayout == null) {
        break missingId;
      }

      id = R.id.backArrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      // emailInput and passwordInput share the CuddleTextInputLayout type with inputLayout, so
      // swapping two of these ids would still pass bind.
      id = R.id.emailInput;
      CuddleTextInputLayout emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      CuddleTextInputLayout passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.linkText;
      TextView linkText = ViewBindings.findChildViewById(rootView, id);
      if (linkText == null) {
        break missingId;
      }

      id = R.id.loginButton;
      CuddleButtonLayout loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.continueButton;
      CuddleButtonLayout continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // biometricView is the last lookup; getting past it means every required view exists.
      id = R.id.biometricView;
      BiometricView biometricView = ViewBindings.findChildViewById(rootView, id);
      if (biometricView == null) {
        break missingId;
      }

      // This cast holds only while the layout's root is a RelativeLayout; any other root type
      // throws ClassCastException here.
      RelativeLayout rlOuter = (RelativeLayout) rootView;
      // rootView is passed twice, once as the private root and once as rlOuter.
      return new ActivityLoginBinding((RelativeLayout) rootView, rlOuter, tooltipOverlay, urlLayout, inputLayout, infoWorkUrl, submitButton, changeLanguage, socialLoginContainer, googleLoginButton, microsoftLoginButton, emailLoginButton, noInternetMessagePanel, retryLoginOptionText, emailLoginLayout, backArrow, emailInput, passwordInput, errorText, linkText, loginButton, continueButton, biometricView);
    }
    // getResourceName gives the full package:type/entry form, so a missing loginButton is reported
    // with loginButton as the entry.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is what a caller sees when the layout and this class disagree on ids.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
