/*
 * Binds the fragment_bointerpretation_parent_list_item layout: a LinearLayout root holding a
 * RecyclerView, a LinearLayout, a view of unconstrained type and a TextView. inflate builds the
 * item and hands its root to bind, which resolves all four children by id in a fixed order and
 * constructs the binding only after every lookup succeeds. The first id that fails is named in a
 * NullPointerException, and a root that is not a LinearLayout fails at the cast.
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

public final class FragmentBointerpretationParentListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as RecyclerView, so bind fails with ClassCastException if the view under this id is some
   * other class.
   */
  @NonNull
  public final RecyclerView childList;

  @NonNull
  public final LinearLayout childListParent;

  /**
   * Typed as plain View; only its presence under the id is required.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView text;

  private FragmentBointerpretationParentListItemBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView childList, @NonNull LinearLayout childListParent, @NonNull View separator, @NonNull TextView text) {
    this.rootView = rootView;
    this.childList = childList;
    this.childListParent = childListParent;
    this.separator = separator;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBointerpretationParentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the item is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBointerpretationParentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, since an attaching inflate returns the parent instead of the
    // item root; the root is added below, which requires a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_bointerpretation_parent_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBointerpretationParentListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order of checks is childList, childListParent, separator, text: if childListParent and
      // text are both missing, the block exits at childListParent and only that id is reported.
      id = R.id.childList;
      RecyclerView childList = ViewBindings.findChildViewById(rootView, id);
      if (childList == null) {
        break missingId;
      }

      id = R.id.childListParent;
      LinearLayout childListParent = ViewBindings.findChildViewById(rootView, id);
      if (childListParent == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; the cast assumes the item's top
      // element is a LinearLayout.
      return new FragmentBointerpretationParentListItemBinding((LinearLayout) rootView, childList, childListParent, separator, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
