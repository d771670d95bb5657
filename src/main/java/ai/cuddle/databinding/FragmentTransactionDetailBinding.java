package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTransactionDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View cancelSearch;

  @NonNull
  public final EditText dataOnCuddleSearch;

  @NonNull
  public final RecyclerView dataSearchView;

  private FragmentTransactionDetailBinding(@NonNull LinearLayout rootView, @NonNull View cancelSearch, @NonNull EditText dataOnCuddleSearch, @NonNull RecyclerView dataSearchView) {
    this.rootView = rootView;
    this.cancelSearch = cancelSearch;
    this.dataOnCuddleSearch = dataOnCuddleSearch;
    this.dataSearchView = dataSearchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransactionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransactionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_transaction_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransactionDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancelSearch;
      View cancelSearch = ViewBindings.findChildViewById(rootView, id);
      if (cancelSearch == null) {
        break missingId;
      }

      id = R.id.dataOnCuddleSearch;
      EditText dataOnCuddleSearch = ViewBindings.findChildViewById(rootView, id);
      if (dataOnCuddleSearch == null) {
        break missingId;
      }

      id = R.id.dataSearchView;
      RecyclerView dataSearchView = ViewBindings.findChildViewById(rootView, id);
      if (dataSearchView == null) {
        break missingId;
      }

      return new FragmentTransactionDetailBinding((LinearLayout) rootView, cancelSearch, dataOnCuddleSearch, dataSearchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
