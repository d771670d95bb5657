/*
 * Binds the fragment_column_settings layout, a LinearLayout root, to fourteen required children:
 * two RecyclerViews, four TextViews, one EditText and seven plain Views. The inflate overloads
 * build the tree and pass its root to bind, which looks up each child by id in declaration order
 * and calls the private constructor only when all fourteen are found. The first id that fails is
 * reported through a NullPointerException, and a non-LinearLayout root fails at the cast.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentColumnSettingsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView b;

  @NonNull
  public final View c;

  @NonNull
  public final TextView d;

  @NonNull
  public final RecyclerView e;

  @NonNull
  public final View f;

  @NonNull
  public final TextView g;

  @NonNull
  public final EditText h;

  @NonNull
  public final TextView i;

  @NonNull
  public final TextView j;

  /**
   * This and the four fields after it are typed as plain View, so bind accepts any view class
   * under these ids and callers get only View methods on them.
   */
  @NonNull
  public final View parentLayout;

  @NonNull
  public final View columnReset;

  @NonNull
  public final View columnCancel;

  @NonNull
  public final View columnSave;

  @NonNull
  public final View columnReorderHelp;

  /**
   * Parameters are positional and several share a type (d, g, i and j are all TextView; seven are
   * View), so two swapped arguments would still compile and bind the wrong views; bind's call is
   * the one place that fixes this order.
   */
  private FragmentColumnSettingsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView b, @NonNull View c, @NonNull TextView d, @NonNull RecyclerView e, @NonNull View f, @NonNull TextView g, @NonNull EditText h, @NonNull TextView i, @NonNull TextView j, @NonNull View parentLayout, @NonNull View columnReset, @NonNull View columnCancel, @NonNull View columnSave, @NonNull View columnReorderHelp) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
    this.h = h;
    this.i = i;
    this.j = j;
    this.parentLayout = parentLayout;
    this.columnReset = columnReset;
    this.columnCancel = columnCancel;
    this.columnSave = columnSave;
    this.columnReorderHelp = columnReorderHelp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentColumnSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentColumnSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, because an attaching inflate returns the parent rather than the
    // new root; the root is added by hand below so bind receives the root itself.
    View root = inflater.inflate(R.layout.fragment_column_settings, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentColumnSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run in the same order as the fields, so with both e and columnSave missing the
      // block exits at e and only e is named in the message.
      id = R.id.b;
      RecyclerView b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.c;
      View c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.d;
      TextView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.e;
      RecyclerView e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.f;
      View f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }

      id = R.id.g;
      TextView g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      id = R.id.h;
      // The inferred EditText type means a plain TextView under this id fails with
      // ClassCastException here rather than the missing-view error.
      EditText h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }

      id = R.id.i;
      TextView i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) {
        break missingId;
      }

      id = R.id.j;
      TextView j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }

      id = R.id.parentLayout;
      View parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.columnReset;
      View columnReset = ViewBindings.findChildViewById(rootView, id);
      if (columnReset == null) {
        break missingId;
      }

      id = R.id.columnCancel;
      View columnCancel = ViewBindings.findChildViewById(rootView, id);
      if (columnCancel == null) {
        break missingId;
      }

      id = R.id.columnSave;
      View columnSave = ViewBindings.findChildViewById(rootView, id);
      if (columnSave == null) {
        break missingId;
      }

      id = R.id.columnReorderHelp;
      View columnReorderHelp = ViewBindings.findChildViewById(rootView, id);
      if (columnReorderHelp == null) {
        break missingId;
      }

      // Every lookup has succeeded here; arguments must stay in the constructor's parameter order,
      // and the cast assumes the layout's top element is a LinearLayout.
      return new FragmentColumnSettingsBinding((LinearLayout) rootView, b, c, d, e, f, g, h, i, j, parentLayout, columnReset, columnCancel, columnSave, columnReorderHelp);
    }
    // Reached only through a break, so id still holds the id of the lookup that failed;
    // getResourceName turns it into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
