/*
 * Splits creation into inflate and bind: inflate only inflates and optionally attaches, then hands
 * the root to bind, which does the lookups. A root inflated elsewhere can therefore be passed
 * straight to bind. The binding holds a LinearLayout root, a RecyclerView connectedAppsList and an
 * ImageView icon, and bind throws naming the first child it cannot find.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutConnectedAppsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView connectedAppsList;

  @NonNull
  public final ImageView icon;

  public LayoutConnectedAppsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView connectedAppsList, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.connectedAppsList = connectedAppsList;
    this.icon = icon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConnectedAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so root is the layout's own top view; attaching is done separately below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_connected_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Delegating to bind keeps the lookup and error logic in one place for both entry points.
    return bind(root);
  }

  @NonNull
  public static LayoutConnectedAppsBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the lookup in progress, so after a break it names the child that came back
    // null; connectedAppsList is checked before icon.
    missingId: {
      id = R.id.connectedAppsList;
      RecyclerView connectedAppsList = ViewBindings.findChildViewById(rootView, id);
      if (connectedAppsList == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; both children were found, so the fields are
      // non-null.
      return new LayoutConnectedAppsBinding((LinearLayout) rootView, connectedAppsList, icon);
    }
    // Turns the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
