/*
 * Binds the data_discovery_view layout: a LinearLayout root, two RecyclerViews and a view held as
 * plain View. inflate builds the layout and passes the root to bind. bind finds each id once and
 * throws NullPointerException naming the first one missing. Each RecyclerView still needs its own
 * adapter and layout manager from the caller before it shows items.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DataDiscoveryViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * dataDiscoveryChips and transactionsRecyclerView are both RecyclerViews, so swapping them in
   * the constructor call would still compile but cross the two lists.
   */
  @NonNull
  public final RecyclerView dataDiscoveryChips;

  @NonNull
  public final RecyclerView transactionsRecyclerView;

  /**
   * Held as plain View; only View members are reachable here without a cast.
   */
  @NonNull
  public final View seeAllView;

  private DataDiscoveryViewBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView dataDiscoveryChips, @NonNull RecyclerView transactionsRecyclerView, @NonNull View seeAllView) {
    this.rootView = rootView;
    this.dataDiscoveryChips = dataDiscoveryChips;
    this.transactionsRecyclerView = transactionsRecyclerView;
    this.seeAllView = seeAllView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DataDiscoveryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies only layout params; attaching with a null parent throws
   * NullPointerException at addView.
   */
  @NonNull
  public static DataDiscoveryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.data_discovery_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataDiscoveryViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order, so if both lists are missing the message names
    // dataDiscoveryChips.
    missingId: {
      id = R.id.dataDiscoveryChips;
      RecyclerView dataDiscoveryChips = ViewBindings.findChildViewById(rootView, id);
      if (dataDiscoveryChips == null) {
        break missingId;
      }

      id = R.id.transactionsRecyclerView;
      RecyclerView transactionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (transactionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.seeAllView;
      View seeAllView = ViewBindings.findChildViewById(rootView, id);
      if (seeAllView == null) {
        break missingId;
      }

      return new DataDiscoveryViewBinding((LinearLayout) rootView, dataDiscoveryChips, transactionsRecyclerView, seeAllView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
