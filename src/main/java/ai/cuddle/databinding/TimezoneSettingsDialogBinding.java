/*
 * Holds typed references to the seven child views of the timezone_settings_dialog layout, with a
 * LinearLayout root that is both a public field and the value of getRoot. inflate builds the views
 * from the layout, optionally adds the root to a parent, and hands it to bind. bind looks up the
 * children one at a time in a fixed order, starting with backArrow and ending with timezoneList.
 * It builds the binding only when every lookup succeeds; otherwise it throws NullPointerException
 * with the resource name of the first ID that was not found.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;

public final class TimezoneSettingsDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final LinearLayout errorPanel;

  @NonNull
  public final LottieAnimationView progressBar;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final ImageView searchMagIcon;

  @NonNull
  public final RecyclerView timezoneList;

  private TimezoneSettingsDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView backArrow, @NonNull LinearLayout errorPanel, @NonNull LottieAnimationView progressBar, @NonNull Button saveBtn, @NonNull EditText searchEditText, @NonNull ImageView searchMagIcon, @NonNull RecyclerView timezoneList) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.errorPanel = errorPanel;
    this.progressBar = progressBar;
    this.saveBtn = saveBtn;
    this.searchEditText = searchEditText;
    this.searchMagIcon = searchMagIcon;
    this.timezoneList = timezoneList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimezoneSettingsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimezoneSettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; it is attached afterwards by addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.timezone_settings_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimezoneSettingsDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits at the first missing view with id set to that view's ID. For
    // example, if both errorPanel and saveBtn are absent, only errorPanel is reported, because it
    // is checked before saveBtn.
    missingId: {
      id = R.id.backArrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.errorPanel;
      LinearLayout errorPanel = ViewBindings.findChildViewById(rootView, id);
      if (errorPanel == null) {
        break missingId;
      }

      id = R.id.progressBar;
      LottieAnimationView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.searchMagIcon;
      ImageView searchMagIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchMagIcon == null) {
        break missingId;
      }

      id = R.id.timezoneList;
      RecyclerView timezoneList = ViewBindings.findChildViewById(rootView, id);
      if (timezoneList == null) {
        break missingId;
      }

      // All seven lookups succeeded. The root cast throws ClassCastException if the layout's root
      // is not a LinearLayout.
      return new TimezoneSettingsDialogBinding((LinearLayout) rootView, backArrow, errorPanel, progressBar, saveBtn, searchEditText, searchMagIcon, timezoneList);
    }
    // getResourceName turns the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
