/*
 * Wraps the search-item layout, a LinearLayout root holding six required child views, in a
 * ViewBinding with typed references to them. Callers either inflate the layout through one of the
 * inflate overloads or pass an existing view to bind. Both paths end in bind, which resolves every
 * child once and returns an object whose final fields never change afterwards. If any child is
 * missing, binding stops with a NullPointerException that names that id.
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

public final class DataOnCuddleSearchItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View attribute;

  @NonNull
  public final LinearLayout attributeList;

  @NonNull
  public final LinearLayout measureList;

  @NonNull
  public final View measures;

  @NonNull
  public final LinearLayout resultPanel;

  @NonNull
  public final TextView transactionName;

  /**
   * Private, so instances come only from bind, which has already found every argument in the same
   * view tree.
   */
  private DataOnCuddleSearchItemBinding(@NonNull LinearLayout rootView, @NonNull View attribute, @NonNull LinearLayout attributeList, @NonNull LinearLayout measureList, @NonNull View measures, @NonNull LinearLayout resultPanel, @NonNull TextView transactionName) {
    this.rootView = rootView;
    this.attribute = attribute;
    this.attributeList = attributeList;
    this.measureList = measureList;
    this.measures = measures;
    this.resultPanel = resultPanel;
    this.transactionName = transactionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DataOnCuddleSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the parent only supplies layout parameters, then adds the
   * root itself when attachToParent is true. In that case parent must be non-null, because addView
   * is called on it.
   */
  @NonNull
  public static DataOnCuddleSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.data_on_cuddle_search_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataOnCuddleSearchItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching. A break out of this block therefore leaves id
    // holding the first missing view in this order. For example, if attribute is present but
    // attributeList is absent, id ends as R.id.attributeList.
    missingId: {
      id = R.id.attribute;
      View attribute = ViewBindings.findChildViewById(rootView, id);
      if (attribute == null) {
        break missingId;
      }

      id = R.id.attributeList;
      LinearLayout attributeList = ViewBindings.findChildViewById(rootView, id);
      if (attributeList == null) {
        break missingId;
      }

      id = R.id.measureList;
      LinearLayout measureList = ViewBindings.findChildViewById(rootView, id);
      if (measureList == null) {
        break missingId;
      }

      id = R.id.measures;
      View measures = ViewBindings.findChildViewById(rootView, id);
      if (measures == null) {
        break missingId;
      }

      id = R.id.resultPanel;
      LinearLayout resultPanel = ViewBindings.findChildViewById(rootView, id);
      if (resultPanel == null) {
        break missingId;
      }

      id = R.id.transactionName;
      TextView transactionName = ViewBindings.findChildViewById(rootView, id);
      if (transactionName == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout. Any other root type fails here with a
      // ClassCastException, not with the missing-id error.
      return new DataOnCuddleSearchItemBinding((LinearLayout) rootView, attribute, attributeList, measureList, measures, resultPanel, transactionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
