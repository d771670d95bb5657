/*
 * Binds the unfollow confirmation dialog layout to one TextView and two views typed only as View.
 * inflate builds the view tree and passes it to bind. bind checks all three ids in order and
 * either constructs the binding or throws, naming the first id it could not find.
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

public final class FragmentUnFollowConfirmationDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView textView2;

  /**
   * Typed as plain View, so the layout may use any view class here; only View methods are
   * available without a cast.
   */
  @NonNull
  public final View unfollow;

  /**
   * Also plain View, with the same consequence as unfollow.
   */
  @NonNull
  public final View viewNudges;

  private FragmentUnFollowConfirmationDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView textView2, @NonNull View unfollow, @NonNull View viewNudges) {
    this.rootView = rootView;
    this.textView2 = textView2;
    this.unfollow = unfollow;
    this.viewNudges = viewNudges;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnFollowConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnFollowConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches with addView only when asked; that path needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_un_follow_confirmation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnFollowConfirmationDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is set before its lookup so the error below can name it; if all three are missing,
      // textView2 is reported.
      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.unfollow;
      // Any view class passes this lookup, so only an absent id can stop bind here.
      View unfollow = ViewBindings.findChildViewById(rootView, id);
      if (unfollow == null) {
        break missingId;
      }

      id = R.id.viewNudges;
      View viewNudges = ViewBindings.findChildViewById(rootView, id);
      if (viewNudges == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new FragmentUnFollowConfirmationDialogBinding((LinearLayout) rootView, textView2, unfollow, viewNudges);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name, such as one ending in id/viewNudges, makes a missing view easy to trace
    // in the layout file.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
