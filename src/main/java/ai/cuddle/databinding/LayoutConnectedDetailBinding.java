/*
 * Holds typed references to a LinearLayout root, an ImageView icon, a WebView and a title
 * TextView. There is no inflate or bind method, so a caller must find these views itself and pass
 * them to the public constructor.
 */
package ai.cuddle.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutConnectedDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final WebView webView;

  @NonNull
  public final TextView title;

  public LayoutConnectedDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull WebView webView, @NonNull View settingShell, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.webView = webView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
