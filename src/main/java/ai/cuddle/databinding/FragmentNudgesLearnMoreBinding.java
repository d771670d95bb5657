/*
 * Binds the fragment_nudges_learn_more layout. The inflate overloads build the view tree and pass
 * its root to bind. bind looks up four required children by ID in a fixed order and throws on the
 * first one missing. On success the children and the root ConstraintLayout go into final fields,
 * and getRoot hands back that root.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentNudgesLearnMoreBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout because bind casts its argument to that class; any other root class
   * throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final RelativeLayout toolbarNudgesLearnMore;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final WebView webView;

  /**
   * Public, so an instance can also be built directly from any views, and then none of bind's ID
   * lookups or type checks take place.
   */
  public FragmentNudgesLearnMoreBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backArrow, @NonNull RelativeLayout toolbarNudgesLearnMore, @NonNull TextView toolbarTitle, @NonNull WebView webView) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.toolbarNudgesLearnMore = toolbarNudgesLearnMore;
    this.toolbarTitle = toolbarTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNudgesLearnMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNudgesLearnMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout's own root, which bind requires; a
    // given parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_nudges_learn_more, parent, false);
    // A true flag with a null parent reaches addView on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNudgesLearnMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backArrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      // The ID here is toolbar_nudges_learn_more while the field is toolbarNudgesLearnMore, so a
      // search for one name will not find the other.
      id = R.id.toolbar_nudges_learn_more;
      RelativeLayout toolbarNudgesLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (toolbarNudgesLearnMore == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new FragmentNudgesLearnMoreBinding((ConstraintLayout) rootView, backArrow, toolbarNudgesLearnMore, toolbarTitle, webView);
    }
    // id still holds the lookup that failed. For example, if webView is absent, the three earlier
    // lookups succeeded and the message ends with the entry name webView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
