/*
 * Inflates a bottom sheet whose LinearLayout root holds a title TextView and a RecyclerView of
 * options, and returns them as typed fields. inflate inflates unattached, optionally adds the root
 * to parent, then checks pillsOptionList before pills_title. When both are absent the error names
 * pillsOptionList.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPillsBottomSheetDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView pillsOptionList;

  @NonNull
  public final TextView pillsTitle;

  public FragmentPillsBottomSheetDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView pillsOptionList, @NonNull TextView pillsTitle) {
    this.rootView = rootView;
    this.pillsOptionList = pillsOptionList;
    this.pillsTitle = pillsTitle;
  }

  @NonNull
  public static FragmentPillsBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the returned view is the sheet's own root; with attachToParent true
    // it is added to parent just after, and parent must then be non-null.
    View rootView = inflater.inflate(R.layout.fragment_pills_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    int id;
    // Leaves the block with the id of the first required view that is missing.
    missingId: {
      // The list uses the id pillsOptionList while the title uses pills_title, so the field
      // pillsTitle does not match its id spelling.
      id = R.id.pillsOptionList;
      RecyclerView pillsOptionList = ViewBindings.findChildViewById(rootView, id);
      if (pillsOptionList == null) {
        break missingId;
      }

      id = R.id.pills_title;
      TextView pillsTitle = ViewBindings.findChildViewById(rootView, id);
      if (pillsTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; both children were found, so neither field is null.
      return new FragmentPillsBottomSheetDialogBinding((LinearLayout) rootView, pillsOptionList,
          pillsTitle);
    }
    // id holds whichever lookup broke out, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
