/*
 * Inflates a list item whose root is a ConstraintLayout holding two ImageViews and a TextView, and
 * returns typed fields for the root, the radioBtn image and the text. inflate checks radioBtn,
 * radioBtndef and text in that order and throws with the resource name of the first one missing.
 * The root is stored twice, as rootView and as container.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPillperiodListDialogItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView radioBtn;

  @NonNull
  public final TextView text;

  public FragmentPillperiodListDialogItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView radioBtn,
      @NonNull ImageView radioBtndef, @NonNull TextView text) {
    this.rootView = rootView;
    this.container = container;
    this.radioBtn = radioBtn;
    this.text = text;
  }

  @NonNull
  public static FragmentPillperiodListDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached; adding it to parent, if requested, is done next and requires
    // a non-null parent.
    View rootView = inflater.inflate(R.layout.fragment_pillperiod_list_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    int id;
    // Leaves the block with the id of the first required view that is missing.
    missingId: {
      // container is the root cast to ConstraintLayout, so rootView and container refer to the
      // same view; a root of another type fails here with ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.radioBtn;
      ImageView radioBtn = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn == null) {
        break missingId;
      }

      // radioBtndef is required: if the layout lacks it, inflate throws naming it even when
      // radioBtn and text are present.
      id = R.id.radioBtndef;
      ImageView radioBtndef = ViewBindings.findChildViewById(rootView, id);
      if (radioBtndef == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Only reached when all three lookups succeeded, so every @NonNull field gets a real view.
      return new FragmentPillperiodListDialogItemBinding((ConstraintLayout) rootView, container,
          radioBtn, radioBtndef, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
