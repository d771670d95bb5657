/*
 * Inflates the answer-options list dialog, whose root is a FrameLayout, and exposes its
 * RecyclerView as list. inflate does the whole job: it inflates without attaching, optionally adds
 * the root to parent, then looks up the list and throws with the resource name if it is absent.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAnsweroptionsListDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView list;

  public FragmentAnsweroptionsListDialogBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @NonNull
  public static FragmentAnsweroptionsListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the new root rather than parent, so the lookup and
    // the FrameLayout cast below act on the inflated tree; parent is still passed so its layout
    // params can be applied.
    View rootView = inflater.inflate(R.layout.fragment_answeroptions_list_dialog, parent, false);
    // When attachment is requested the root is added here after inflation, so parent must be
    // non-null in that case because addView is called on it directly.
    if (attachToParent) {
      parent.addView(rootView);
    }
    int id;
    // Leaves the block with the id of the first required view that is missing.
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a FrameLayout; any other type throws
      // ClassCastException here.
      return new FragmentAnsweroptionsListDialogBinding((FrameLayout) rootView, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
