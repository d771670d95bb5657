/*
 * Connects the web-view dialog layout to typed fields. inflate builds
 * R.layout.fragment_web_view_dialog and passes the root to bind. bind checks five children in a
 * fixed order: close button, progress bar, RelativeLayout, WebView and title text. The fields hold
 * the same View objects as the tree, so changes made through them act on the displayed views. The
 * first missing child stops the lookups and raises an exception that names it.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentWebViewDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final WebView webView;

  @NonNull
  public final TextView webViewTitle;

  /**
   * Private, so every instance comes through bind and its non-null checks.
   */
  private FragmentWebViewDialogBinding(@NonNull LinearLayout rootView, @NonNull Button closeButton, @NonNull ProgressBar progressView, @NonNull RelativeLayout relativeLayout, @NonNull WebView webView, @NonNull TextView webViewTitle) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.progressView = progressView;
    this.relativeLayout = relativeLayout;
    this.webView = webView;
    this.webViewTitle = webViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebViewDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebViewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. A non-null parent still determines the
    // layout params of root.
    View root = inflater.inflate(R.layout.fragment_web_view_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebViewDialogBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block instead of nested ifs: each failed lookup breaks out with id still set to
    // the view just tried.
    missingId: {
      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // If the WebView is missing while the three earlier views are present, id holds R.id.webView
      // here. The message then reports that entry, never webViewTitle.
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webViewTitle;
      TextView webViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (webViewTitle == null) {
        break missingId;
      }

      return new FragmentWebViewDialogBinding((LinearLayout) rootView, closeButton, progressView, relativeLayout, webView, webViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
