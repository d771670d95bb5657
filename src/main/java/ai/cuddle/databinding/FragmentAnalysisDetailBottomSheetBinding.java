/*
 * Gives typed access to the views of the fragment_analysis_detail_bottom_sheet layout: a
 * LinearLayout root holding a Button and two TextViews. The inflate overloads build the view tree
 * and pass its root to bind. bind looks up each required child by id and calls the private
 * constructor only once all three are found, so every field of a returned instance is non-null. A
 * missing child ends binding with a NullPointerException that names its id, and a root that is not
 * a LinearLayout fails at the cast.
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

public final class FragmentAnalysisDetailBottomSheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button gotItBtn;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private FragmentAnalysisDetailBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull Button gotItBtn, @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.gotItBtn = gotItBtn;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnalysisDetailBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnalysisDetailBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when the caller asks for it, because an
    // attaching inflate returns the parent rather than the new root; the root is added by hand
    // below so bind still receives the inflated root itself.
    View root = inflater.inflate(R.layout.fragment_analysis_detail_bottom_sheet, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnalysisDetailBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gotItBtn;
      Button gotItBtn = ViewBindings.findChildViewById(rootView, id);
      if (gotItBtn == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new FragmentAnalysisDetailBottomSheetBinding((LinearLayout) rootView, gotItBtn, text, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
