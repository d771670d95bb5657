/*
 * Binds fragment_periodpill_list_dialog, a LinearLayout root with an ImageView downArrow, a
 * RecyclerView list and a TextView titleText. The inflate overloads produce the tree and call
 * bind, which resolves the three IDs in that order. It throws a NullPointerException naming the
 * first missing one, and otherwise stores all four views in final fields of the returned instance.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPeriodpillListDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView downArrow;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView titleText;

  private FragmentPeriodpillListDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView downArrow, @NonNull RecyclerView list, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.downArrow = downArrow;
    this.list = list;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPeriodpillListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPeriodpillListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the layout's own root, not the parent, is passed to bind.
    View root = inflater.inflate(R.layout.fragment_periodpill_list_dialog, parent, false);
    // A true attachToParent requires a non-null parent; with null, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPeriodpillListDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.downArrow;
      ImageView downArrow = ViewBindings.findChildViewById(rootView, id);
      if (downArrow == null) {
        break missingId;
      }

      id = R.id.list;
      // The generic lookup casts on assignment, so a view with ID list that is not a RecyclerView
      // throws ClassCastException here.
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new FragmentPeriodpillListDialogBinding((LinearLayout) rootView, downArrow, list, titleText);
    }
    // For example, if list is missing, the downArrow lookup has already succeeded, id holds
    // R.id.list, and the message ends with id/list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
