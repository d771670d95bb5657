/*
 * Binds the fragment_data_discovery layout, a LinearLayout root holding one RecyclerView, to typed
 * fields. Both inflate overloads build the view tree and pass its root to bind, which finds the
 * RecyclerView by id and either returns a binding or throws naming the missing id.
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

public final class FragmentDataDiscoveryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView dataDiscoveryChips;

  private FragmentDataDiscoveryBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView dataDiscoveryChips) {
    this.rootView = rootView;
    this.dataDiscoveryChips = dataDiscoveryChips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDataDiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDataDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, so the parent only supplies layout params
    // here; the addView below does the attaching and needs a non-null parent whenever the flag is
    // true.
    View root = inflater.inflate(R.layout.fragment_data_discovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDataDiscoveryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dataDiscoveryChips;
      RecyclerView dataDiscoveryChips = ViewBindings.findChildViewById(rootView, id);
      if (dataDiscoveryChips == null) {
        break missingId;
      }

      return new FragmentDataDiscoveryBinding((LinearLayout) rootView, dataDiscoveryChips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
