/*
 * Binds the fragment_auto_analysis_list layout, a LinearLayout root holding a ComposeView and a
 * WebView. The inflate overloads build the tree and forward its root to bind, which resolves both
 * children by id before the private constructor runs, so neither field is null on a returned
 * instance. A missing child ends binding with a NullPointerException naming that id.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAutoAnalysisListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final WebView detailPageView;

  private FragmentAutoAnalysisListBinding(@NonNull LinearLayout rootView, @NonNull ComposeView composeView, @NonNull WebView detailPageView) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.detailPageView = detailPageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutoAnalysisListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutoAnalysisListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, because an attaching inflate returns the parent rather than the
    // new root; the root is added below so that bind receives the root itself. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_auto_analysis_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAutoAnalysisListBinding bind(@NonNull View rootView) {
    int id;
    // composeView is checked before detailPageView, so when both are missing the message names
    // composeView.
    missingId: {
      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.detailPageView;
      WebView detailPageView = ViewBindings.findChildViewById(rootView, id);
      if (detailPageView == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout and throws ClassCastException
      // otherwise.
      return new FragmentAutoAnalysisListBinding((LinearLayout) rootView, composeView, detailPageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
