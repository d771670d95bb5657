/*
 * Binds the curated_analysis_bo_dialog_list_items layout: a LinearLayout root, a nested
 * LinearLayout and a TextView. inflate builds the layout and passes the root to bind. bind finds
 * both child ids or throws NullPointerException naming the first one missing, then casts the root
 * to LinearLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CuratedAnalysisBoDialogListItemsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A LinearLayout separate from the root, so views added to it go inside the layout rather than
   * beside the title.
   */
  @NonNull
  public final LinearLayout itemListPanel;

  @NonNull
  public final TextView titleText;

  private CuratedAnalysisBoDialogListItemsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemListPanel, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.itemListPanel = itemListPanel;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CuratedAnalysisBoDialogListItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Only layout params come from the parent; attachToParent true with a null parent throws at
   * addView.
   */
  @NonNull
  public static CuratedAnalysisBoDialogListItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.curated_analysis_bo_dialog_list_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CuratedAnalysisBoDialogListItemsBinding bind(@NonNull View rootView) {
    int id;
    // If itemListPanel is missing, the break happens before titleText is tried, and the message
    // names itemListPanel.
    missingId: {
      id = R.id.itemListPanel;
      LinearLayout itemListPanel = ViewBindings.findChildViewById(rootView, id);
      if (itemListPanel == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new CuratedAnalysisBoDialogListItemsBinding((LinearLayout) rootView, itemListPanel, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
