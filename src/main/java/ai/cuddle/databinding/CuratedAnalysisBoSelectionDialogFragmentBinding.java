/*
 * Binds the curated_analysis_bo_selection_dialog_fragment layout to its LinearLayout root and four
 * required children: a list panel, a close image, a search container held as View and an EditText.
 * inflate builds the layout and passes the root to bind. bind looks the ids up in field order and
 * throws NullPointerException naming the first one missing. Otherwise it casts the root and builds
 * the instance.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CuratedAnalysisBoSelectionDialogFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout boListPanel;

  @NonNull
  public final ImageView closeDialogImg;

  /**
   * Held as plain View, unlike searchText, which is typed EditText; only View members are
   * reachable here without a cast.
   */
  @NonNull
  public final View searchCuratedAnalysisBO;

  @NonNull
  public final EditText searchText;

  /**
   * Arguments are positional and must match the order in bind's call; the four child types differ,
   * so a swap would fail to compile.
   */
  private CuratedAnalysisBoSelectionDialogFragmentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout boListPanel, @NonNull ImageView closeDialogImg, @NonNull View searchCuratedAnalysisBO, @NonNull EditText searchText) {
    this.rootView = rootView;
    this.boListPanel = boListPanel;
    this.closeDialogImg = closeDialogImg;
    this.searchCuratedAnalysisBO = searchCuratedAnalysisBO;
    this.searchText = searchText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CuratedAnalysisBoSelectionDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false so bind sees the layout root; a true attachToParent needs a non-null
   * parent.
   */
  @NonNull
  public static CuratedAnalysisBoSelectionDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.curated_analysis_bo_selection_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CuratedAnalysisBoSelectionDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup; for example, if only searchText is missing, the three earlier
    // lookups succeed and the break leaves id at R.id.searchText.
    missingId: {
      id = R.id.boListPanel;
      LinearLayout boListPanel = ViewBindings.findChildViewById(rootView, id);
      if (boListPanel == null) {
        break missingId;
      }

      id = R.id.closeDialogImg;
      ImageView closeDialogImg = ViewBindings.findChildViewById(rootView, id);
      if (closeDialogImg == null) {
        break missingId;
      }

      id = R.id.searchCuratedAnalysisBO;
      View searchCuratedAnalysisBO = ViewBindings.findChildViewById(rootView, id);
      if (searchCuratedAnalysisBO == null) {
        break missingId;
      }

      id = R.id.searchText;
      EditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      return new CuratedAnalysisBoSelectionDialogFragmentBinding((LinearLayout) rootView, boListPanel, closeDialogImg, searchCuratedAnalysisBO, searchText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
