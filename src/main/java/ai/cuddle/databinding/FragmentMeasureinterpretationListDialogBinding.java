/*
 * Inflates the measure-interpretation list dialog, a RelativeLayout with a title, a bottom-sheet
 * text, a search bar with an EditText and a count, and a RecyclerView, and returns them as typed
 * fields. inflate looks up seven children in a fixed order and throws naming the first id it
 * cannot find. The warning view is among those checked, so a layout without it makes inflate fail
 * even when every other child is present.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentMeasureinterpretationListDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView bottomSheetText;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final TextView searchCount;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final TextView title;

  public FragmentMeasureinterpretationListDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView bottomSheetText, @NonNull RecyclerView list,
      @NonNull LinearLayout searchBar, @NonNull TextView searchCount,
      @NonNull EditText searchEditText, @NonNull TextView title, @NonNull LinearLayout warning) {
    this.rootView = rootView;
    this.bottomSheetText = bottomSheetText;
    this.list = list;
    this.searchBar = searchBar;
    this.searchCount = searchCount;
    this.searchEditText = searchEditText;
    this.title = title;
  }

  @NonNull
  public static FragmentMeasureinterpretationListDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps rootView pointing at the dialog's own root; if
    // attachToParent is true it is added to parent afterwards, which then must not be null.
    View rootView = inflater.inflate(R.layout.fragment_measureinterpretation_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    int id;
    // Leaves the block with the id of the first required view that is missing.
    missingId: {
      // Lookup order is bottom_sheet_text, list, search_bar, searchcount, serachEt, title,
      // warning; the first null breaks out, so each call reports at most one missing id.
      id = R.id.bottom_sheet_text;
      TextView bottomSheetText = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetText == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.search_bar;
      LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      // The searchCount field comes from the id searchcount, and searchEditText below from
      // serachEt, so a search in the layout by field name will not find these ids.
      id = R.id.searchcount;
      TextView searchCount = ViewBindings.findChildViewById(rootView, id);
      if (searchCount == null) {
        break missingId;
      }

      id = R.id.serachEt;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // warning is checked last, so it is named in the exception only when all six earlier views
      // were found.
      id = R.id.warning;
      LinearLayout warning = ViewBindings.findChildViewById(rootView, id);
      if (warning == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast; any other top element throws
      // ClassCastException.
      return new FragmentMeasureinterpretationListDialogBinding((RelativeLayout) rootView,
          bottomSheetText, list, searchBar, searchCount, searchEditText, title, warning);
    }
    // The failed id is turned into its resource name so the message points at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
