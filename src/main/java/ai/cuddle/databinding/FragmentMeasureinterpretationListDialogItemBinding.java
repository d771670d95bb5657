/*
 * Inflates a list item whose root is itself a TextView, so there are no child lookups and no
 * missing-id path. The same view object is stored both as rootView and as text.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class FragmentMeasureinterpretationListDialogItemBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView text;

  public FragmentMeasureinterpretationListDialogItemBinding(@NonNull TextView rootView,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @NonNull
  public static FragmentMeasureinterpretationListDialogItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View rootView = inflater.inflate(R.layout.fragment_measureinterpretation_list_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // With no children to find, the only check in this binding is on the inflated root, which
    // throws with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text and rootView are the same TextView, so a change made through either field shows on the
    // one view.
    TextView text = (TextView) rootView;

    return new FragmentMeasureinterpretationListDialogItemBinding((TextView) rootView, text);
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
