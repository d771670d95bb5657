/*
 * Inflates one option row, a LinearLayout root holding a RadioButton and three TextViews for name,
 * sublabel and error, and returns them as typed fields. inflate inflates the row unattached,
 * optionally adds it to parent, then looks up radio_button, text_error, text_pill_name and
 * text_pill_sublabel in that order. The first one missing stops the lookups and is named in a
 * NullPointerException, so a returned binding never holds null views.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPillsOptionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textPillName;

  @NonNull
  public final TextView textPillSublabel;

  public ItemPillsOptionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull RadioButton radioButton, @NonNull TextView textError,
      @NonNull TextView textPillName, @NonNull TextView textPillSublabel) {
    this.rootView = rootView;
    this.container = container;
    this.radioButton = radioButton;
    this.textError = textError;
    this.textPillName = textPillName;
    this.textPillSublabel = textPillSublabel;
  }

  @NonNull
  public static ItemPillsOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so rootView is the row itself; if attachToParent is true the row is added to
    // parent next, which must then be non-null.
    View rootView = inflater.inflate(R.layout.item_pills_option, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    int id;
    // Leaves the block with the id of the first required view that is missing.
    missingId: {
      // container is the root cast to LinearLayout, so container and rootView are the same view;
      // another root type throws ClassCastException here before any lookup.
      LinearLayout container = (LinearLayout) rootView;

      // textError is looked up second, so when both it and the name field are missing the
      // exception names text_error.
      id = R.id.radio_button;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.text_error;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.text_pill_name;
      TextView textPillName = ViewBindings.findChildViewById(rootView, id);
      if (textPillName == null) {
        break missingId;
      }

      id = R.id.text_pill_sublabel;
      TextView textPillSublabel = ViewBindings.findChildViewById(rootView, id);
      if (textPillSublabel == null) {
        break missingId;
      }

      // All four lookups succeeded, so every field passed here is non-null.
      return new ItemPillsOptionBinding((LinearLayout) rootView, container, radioButton, textError,
          textPillName, textPillSublabel);
    }
    // The failing id's resource name is used so the message identifies the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
