/*
 * Holds typed views for the period pill selector dialog under a LinearLayout root. These are an
 * apply button layout, a close image, an error panel with its text, and two RecyclerViews for
 * granularity and options. Both inflate overloads funnel into bind, which resolves the six
 * children in a fixed order. bind fails fast on the first child that is absent, so a returned
 * binding always has every field set.
 */
package ai.cuddle.databinding;

import ai.cuddle.redesigncomponents.CuddleButtonLayout;
import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogPeriodPillSelectorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CuddleButtonLayout applyBtn;

  @NonNull
  public final ImageView closeDialogImg;

  @NonNull
  public final LinearLayout errorPanel;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final RecyclerView granularityList;

  @NonNull
  public final RecyclerView optionList;

  private DialogPeriodPillSelectorBinding(@NonNull LinearLayout rootView, @NonNull CuddleButtonLayout applyBtn, @NonNull ImageView closeDialogImg, @NonNull LinearLayout errorPanel, @NonNull TextView errorText, @NonNull RecyclerView granularityList, @NonNull RecyclerView optionList) {
    this.rootView = rootView;
    this.applyBtn = applyBtn;
    this.closeDialogImg = closeDialogImg;
    this.errorPanel = errorPanel;
    this.errorText = errorText;
    this.granularityList = granularityList;
    this.optionList = optionList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPeriodPillSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater call never attaches, so it returns the new root. When attachToParent is true,
   * addView attaches it afterwards, and parent must then be non-null.
   */
  @NonNull
  public static DialogPeriodPillSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_period_pill_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPeriodPillSelectorBinding bind(@NonNull View rootView) {
    int id;
    // Only the first absent view is reported. If errorPanel and optionList were both missing, the
    // message names errorPanel alone, because it is looked up earlier and the block exits there.
    missingId: {
      id = R.id.applyBtn;
      CuddleButtonLayout applyBtn = ViewBindings.findChildViewById(rootView, id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.closeDialogImg;
      ImageView closeDialogImg = ViewBindings.findChildViewById(rootView, id);
      if (closeDialogImg == null) {
        break missingId;
      }

      id = R.id.errorPanel;
      LinearLayout errorPanel = ViewBindings.findChildViewById(rootView, id);
      if (errorPanel == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.granularityList;
      RecyclerView granularityList = ViewBindings.findChildViewById(rootView, id);
      if (granularityList == null) {
        break missingId;
      }

      id = R.id.optionList;
      RecyclerView optionList = ViewBindings.findChildViewById(rootView, id);
      if (optionList == null) {
        break missingId;
      }

      // Every local is non-null at this point; the cast to LinearLayout is the only remaining way
      // bind can fail.
      return new DialogPeriodPillSelectorBinding((LinearLayout) rootView, applyBtn, closeDialogImg, errorPanel, errorText, granularityList, optionList);
    }
    // The numeric id is converted to its resource name so the exception message shows which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
