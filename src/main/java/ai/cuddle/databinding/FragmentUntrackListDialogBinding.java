/*
 * Gives typed access to the untrack-list dialog layout. Both inflate forms build
 * R.layout.fragment_untrack_list_dialog and pass the root to bind. bind looks up the done button
 * and the RecyclerView and wraps them together with the LinearLayout root. A binding therefore
 * exists only with all three fields non-null; if a child is missing, bind throws instead of
 * returning.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentUntrackListDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final RecyclerView list;

  private FragmentUntrackListDialogBinding(@NonNull LinearLayout rootView, @NonNull Button doneButton, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUntrackListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUntrackListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent only supplies layout params here, and
    // the optional attach is done by hand on the next lines.
    View root = inflater.inflate(R.layout.fragment_untrack_list_dialog, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUntrackListDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the first missing view in lookup
    // order. If both views are absent, the message names doneButton.
    missingId: {
      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new FragmentUntrackListDialogBinding((LinearLayout) rootView, doneButton, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
