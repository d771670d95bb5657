/*
 * Binds the fragment_column_list layout, a LinearLayout root holding a RecyclerView and a
 * UIInteractiveLoader. The inflate overloads create the tree and forward its root to bind, which
 * finds both children by id before the private constructor runs, so a returned instance has both.
 * A missing child ends binding with a NullPointerException naming the first id that was not found.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import ai.cuddle.redesigncomponents.UIInteractiveLoader;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentColumnListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView columnRecyclerView;

  /**
   * Declared as the app's UIInteractiveLoader under the id progressBar, so the layout must place
   * that class at this id or the lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final UIInteractiveLoader progressBar;

  private FragmentColumnListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView columnRecyclerView, @NonNull UIInteractiveLoader progressBar) {
    this.rootView = rootView;
    this.columnRecyclerView = columnRecyclerView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentColumnListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentColumnListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below because an attaching inflate returns the parent instead of
    // the root that bind needs; a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_column_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentColumnListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // columnRecyclerView is checked first, so when both children are missing the message names
      // it rather than progressBar.
      id = R.id.columnRecyclerView;
      RecyclerView columnRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (columnRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      UIInteractiveLoader progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout and throws ClassCastException
      // otherwise.
      return new FragmentColumnListBinding((LinearLayout) rootView, columnRecyclerView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
