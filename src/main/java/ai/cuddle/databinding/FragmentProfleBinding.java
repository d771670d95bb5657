/*
 * Binds fragment_profle, a LinearLayout root with sixteen required children. These are a
 * SwitchCompat, four LinearLayouts, eight TextViews and three views typed only as View. The
 * inflate overloads inflate the layout unattached, optionally add it to a parent, and call bind.
 * bind resolves each ID in declaration order and reports the first missing one as a
 * NullPointerException with its resource name. Otherwise it hands the root and children to the
 * private constructor, which only stores them in final fields.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentProfleBinding implements ViewBinding {
  /**
   * Stored as LinearLayout because bind casts its argument to that class; any other root class
   * throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * SwitchCompat is the AndroidX appcompat class and does not extend the platform Switch, so a
   * platform Switch at this ID fails the cast in bind.
   */
  @NonNull
  public final SwitchCompat biometricSwitch;

  /**
   * Typed only as View, so the widget class at this ID is not checked; the same holds for logout
   * and seperator9.
   */
  @NonNull
  public final View changeLanguage;

  @NonNull
  public final LinearLayout changePasswordLayout;

  @NonNull
  public final LinearLayout changeProjectLayout;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final LinearLayout enableFingerPrintLayout;

  @NonNull
  public final TextView envNameTextView;

  @NonNull
  public final View logout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView privacyPolicyLabel;

  @NonNull
  public final TextView selectedLanguageName;

  @NonNull
  public final TextView selectedProjectName;

  @NonNull
  public final TextView selectedTimezone;

  @NonNull
  public final View seperator9;

  @NonNull
  public final TextView termsOfUseLabel;

  @NonNull
  public final LinearLayout timeZoneLayout;

  /**
   * Private, so instances exist only after bind has found all sixteen children.
   */
  private FragmentProfleBinding(@NonNull LinearLayout rootView, @NonNull SwitchCompat biometricSwitch, @NonNull View changeLanguage, @NonNull LinearLayout changePasswordLayout, @NonNull LinearLayout changeProjectLayout, @NonNull TextView emailText, @NonNull LinearLayout enableFingerPrintLayout, @NonNull TextView envNameTextView, @NonNull View logout, @NonNull TextView nameText, @NonNull TextView privacyPolicyLabel, @NonNull TextView selectedLanguageName, @NonNull TextView selectedProjectName, @NonNull TextView selectedTimezone, @NonNull View seperator9, @NonNull TextView termsOfUseLabel, @NonNull LinearLayout timeZoneLayout) {
    this.rootView = rootView;
    this.biometricSwitch = biometricSwitch;
    this.changeLanguage = changeLanguage;
    this.changePasswordLayout = changePasswordLayout;
    this.changeProjectLayout = changeProjectLayout;
    this.emailText = emailText;
    this.enableFingerPrintLayout = enableFingerPrintLayout;
    this.envNameTextView = envNameTextView;
    this.logout = logout;
    this.nameText = nameText;
    this.privacyPolicyLabel = privacyPolicyLabel;
    this.selectedLanguageName = selectedLanguageName;
    this.selectedProjectName = selectedProjectName;
    this.selectedTimezone = selectedTimezone;
    this.seperator9 = seperator9;
    this.termsOfUseLabel = termsOfUseLabel;
    this.timeZoneLayout = timeZoneLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root, which bind needs, rather
    // than the parent.
    View root = inflater.inflate(R.layout.fragment_profle, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfleBinding bind(@NonNull View rootView) {
    int id;
    // Sixteen lookups in declaration order; the first null breaks out, so the views after it are
    // never looked up.
    missingId: {
      id = R.id.biometricSwitch;
      // The generic lookup casts on assignment, so a view with this ID of the wrong class throws
      // ClassCastException instead of the missing-view error.
      SwitchCompat biometricSwitch = ViewBindings.findChildViewById(rootView, id);
      if (biometricSwitch == null) {
        break missingId;
      }

      id = R.id.changeLanguage;
      View changeLanguage = ViewBindings.findChildViewById(rootView, id);
      if (changeLanguage == null) {
        break missingId;
      }

      id = R.id.changePasswordLayout;
      LinearLayout changePasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordLayout == null) {
        break missingId;
      }

      id = R.id.changeProjectLayout;
      LinearLayout changeProjectLayout = ViewBindings.findChildViewById(rootView, id);
      if (changeProjectLayout == null) {
        break missingId;
      }

      id = R.id.emailText;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.enableFingerPrintLayout;
      LinearLayout enableFingerPrintLayout = ViewBindings.findChildViewById(rootView, id);
      if (enableFingerPrintLayout == null) {
        break missingId;
      }

      id = R.id.envNameTextView;
      TextView envNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (envNameTextView == null) {
        break missingId;
      }

      id = R.id.logout;
      View logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.privacyPolicyLabel;
      TextView privacyPolicyLabel = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyLabel == null) {
        break missingId;
      }

      id = R.id.selectedLanguageName;
      TextView selectedLanguageName = ViewBindings.findChildViewById(rootView, id);
      if (selectedLanguageName == null) {
        break missingId;
      }

      id = R.id.selectedProjectName;
      TextView selectedProjectName = ViewBindings.findChildViewById(rootView, id);
      if (selectedProjectName == null) {
        break missingId;
      }

      id = R.id.selectedTimezone;
      TextView selectedTimezone = ViewBindings.findChildViewById(rootView, id);
      if (selectedTimezone == null) {
        break missingId;
      }

      id = R.id.seperator9;
      View seperator9 = ViewBindings.findChildViewById(rootView, id);
      if (seperator9 == null) {
        break missingId;
      }

      id = R.id.termsOfUseLabel;
      TextView termsOfUseLabel = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUseLabel == null) {
        break missingId;
      }

      id = R.id.timeZoneLayout;
      LinearLayout timeZoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneLayout == null) {
        break missingId;
      }

      // Reached only when every one of the sixteen lookups returned a view.
      return new FragmentProfleBinding((LinearLayout) rootView, biometricSwitch, changeLanguage, changePasswordLayout, changeProjectLayout, emailText, enableFingerPrintLayout, envNameTextView, logout, nameText, privacyPolicyLabel, selectedLanguageName, selectedProjectName, selectedTimezone, seperator9, termsOfUseLabel, timeZoneLayout);
    }
    // Only the first gap is named. For example, if emailText (fifth) and logout (eighth) are both
    // missing, id holds R.id.emailText when the block is left, so only emailText appears in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception text is the fixed prefix followed by the package:type/entry name of that ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
