/*
 * Wraps the driver-analysis text layout, a LinearLayout root with one TextView, as a ViewBinding.
 * inflate builds the tree and passes it to bind, which checks for the single child and throws a
 * NullPointerException with its resource name if it is absent.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DriverAnalysisNlgViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView nlgTextView;

  private DriverAnalysisNlgViewBinding(@NonNull LinearLayout rootView, @NonNull TextView nlgTextView) {
    this.rootView = rootView;
    this.nlgTextView = nlgTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DriverAnalysisNlgViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DriverAnalysisNlgViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the return value as the new root. Attaching happens only through
    // addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.driver_analysis_nlg_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DriverAnalysisNlgViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nlgTextView;
      TextView nlgTextView = ViewBindings.findChildViewById(rootView, id);
      if (nlgTextView == null) {
        break missingId;
      }

      // The root is cast without a check, so a non-LinearLayout root throws a ClassCastException.
      return new DriverAnalysisNlgViewBinding((LinearLayout) rootView, nlgTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
