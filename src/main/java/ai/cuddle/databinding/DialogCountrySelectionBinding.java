/*
 * Binds a country selection dialog: a ConstraintLayout root with a header LinearLayout, a title
 * TextView and a RecyclerView list. inflate builds the tree from R.layout.dialog_country_selection
 * and passes it to bind. bind looks up the three children in order and throws NullPointerException
 * naming the first missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogCountrySelectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final RecyclerView countryList;

  @NonNull
  public final TextView countryTitle;

  /**
   * Public and unchecked; only bind guarantees that every view exists.
   */
  public DialogCountrySelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout headerLayout, @NonNull RecyclerView countryList,
      @NonNull TextView countryTitle) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.countryList = countryList;
    this.countryTitle = countryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCountrySelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only shapes the layout parameters. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_country_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs rootView to be a ConstraintLayout containing all three ids; it returns a binding or
   * throws.
   */
  @NonNull
  public static DialogCountrySelectionBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is header, list, then title. For example, with both the list and the title
    // absent, the message names countryList.
    missingId: {
      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.countryList;
      RecyclerView countryList = ViewBindings.findChildViewById(rootView, id);
      if (countryList == null) {
        break missingId;
      }

      id = R.id.countryTitle;
      TextView countryTitle = ViewBindings.findChildViewById(rootView, id);
      if (countryTitle == null) {
        break missingId;
      }

      // Throws ClassCastException when rootView is not a ConstraintLayout, which can only happen
      // after all three lookups succeed.
      return new DialogCountrySelectionBinding((ConstraintLayout) rootView, headerLayout, countryList, countryTitle);
    }
    // Reached only through a break, with id still holding the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
