/*
 * Holds typed references to a remove button and a text view inside the LinearLayout root of the
 * untrack_list_dialog_item layout. inflate builds the views and passes the root to bind, attaching
 * it to the parent only on request. bind finds removeBtn first and then text. It throws
 * NullPointerException naming whichever ID is missing first.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UntrackListDialogItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button removeBtn;

  @NonNull
  public final TextView text;

  private UntrackListDialogItemBinding(@NonNull LinearLayout rootView, @NonNull Button removeBtn, @NonNull TextView text) {
    this.rootView = rootView;
    this.removeBtn = removeBtn;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UntrackListDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UntrackListDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; a non-null parent is needed when attachToParent
    // is true, because addView is called on it.
    View root = inflater.inflate(R.layout.untrack_list_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UntrackListDialogItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the labeled block leaves id at the missing view's ID. For example, if
    // removeBtn is absent, text is not looked up.
    missingId: {
      id = R.id.removeBtn;
      Button removeBtn = ViewBindings.findChildViewById(rootView, id);
      if (removeBtn == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a different root type throws ClassCastException.
      return new UntrackListDialogItemBinding((LinearLayout) rootView, removeBtn, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
