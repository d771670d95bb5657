/*
 * Binds the fragment_bointerpretation_child_list_item layout, a LinearLayout root holding a
 * TextView and one view of unconstrained type. inflate builds the item and hands its root to bind,
 * which looks up both children by id before the private constructor runs, so neither field is
 * null. A missing child ends binding with a NullPointerException naming the first id that failed.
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

public final class FragmentBointerpretationChildListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView boName;

  /**
   * Typed as plain View, so any view class under this id satisfies bind and callers get only View
   * methods.
   */
  @NonNull
  public final View selectStatus;

  private FragmentBointerpretationChildListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView boName, @NonNull View selectStatus) {
    this.rootView = rootView;
    this.boName = boName;
    this.selectStatus = selectStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBointerpretationChildListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the item is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBointerpretationChildListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, because an attaching inflate returns the parent rather than the
    // item root; the root is added below instead, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bointerpretation_child_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBointerpretationChildListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // boName is checked before selectStatus, so when both are missing the message names boName.
      id = R.id.boName;
      TextView boName = ViewBindings.findChildViewById(rootView, id);
      if (boName == null) {
        break missingId;
      }

      id = R.id.selectStatus;
      View selectStatus = ViewBindings.findChildViewById(rootView, id);
      if (selectStatus == null) {
        break missingId;
      }

      // The cast assumes the item's top element is a LinearLayout and throws ClassCastException
      // otherwise.
      return new FragmentBointerpretationChildListItemBinding((LinearLayout) rootView, boName, selectStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
