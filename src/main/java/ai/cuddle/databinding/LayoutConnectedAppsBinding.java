package ai.cuddle.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class LayoutConnectedAppsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView connectedAppsList;

  @NonNull
  public final ImageView icon;

  public LayoutConnectedAppsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView connectedAppsList, @NonNull ImageView icon, @NonNull View title) {
    this.rootView = rootView;
    this.connectedAppsList = connectedAppsList;
    this.icon = icon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
