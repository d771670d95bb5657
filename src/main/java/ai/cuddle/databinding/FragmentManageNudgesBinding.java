package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentManageNudgesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View e;

  @NonNull
  public final View f;

  @NonNull
  public final TextView g;

  @NonNull
  public final RecyclerView i;

  @NonNull
  public final View j;

  @NonNull
  public final TextView m;

  private FragmentManageNudgesBinding(@NonNull LinearLayout rootView, @NonNull View e, @NonNull View f, @NonNull TextView g, @NonNull RecyclerView i, @NonNull View j, @NonNull TextView m) {
    this.rootView = rootView;
    this.e = e;
    this.f = f;
    this.g = g;
    this.i = i;
    this.j = j;
    this.m = m;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManageNudgesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageNudgesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_manage_nudges, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageNudgesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.e;
      View e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.f;
      View f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }

      id = R.id.g;
      TextView g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      id = R.id.i;
      RecyclerView i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) {
        break missingId;
      }

      id = R.id.j;
      View j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }

      id = R.id.m;
      TextView m = ViewBindings.findChildViewById(rootView, id);
      if (m == null) {
        break missingId;
      }

      return new FragmentManageNudgesBinding((LinearLayout) rootView, e, f, g, i, j, m);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
