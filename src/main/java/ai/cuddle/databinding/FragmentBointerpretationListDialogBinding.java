/*
 * Binds the fragment_bointerpretation_list_dialog layout, a LinearLayout root holding an ImageView
 * and a RecyclerView. The inflate overloads create the tree and pass its root to bind, which
 * resolves both children by id and constructs the binding only when both are present. A missing
 * child ends binding with a NullPointerException that names the first id not found.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentBointerpretationListDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView closeDialogImg;

  @NonNull
  public final RecyclerView list;

  private FragmentBointerpretationListDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeDialogImg, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.closeDialogImg = closeDialogImg;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBointerpretationListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBointerpretationListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below because an attaching inflate returns the parent, not the new
    // root that bind needs; a true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bointerpretation_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBointerpretationListDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // closeDialogImg is looked up first, so when both children are missing the message names
      // closeDialogImg rather than list.
      id = R.id.closeDialogImg;
      ImageView closeDialogImg = ViewBindings.findChildViewById(rootView, id);
      if (closeDialogImg == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout and throws ClassCastException
      // otherwise.
      return new FragmentBointerpretationListDialogBinding((LinearLayout) rootView, closeDialogImg, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
