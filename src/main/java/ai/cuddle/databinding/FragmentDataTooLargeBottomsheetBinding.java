/*
 * Holds the views of the fragment_data_too_large_bottomsheet layout: a LinearLayout root, a
 * message TextView and a Button. Both inflate overloads lead to bind, which looks up the two
 * children by id in order and builds the binding only when both exist, otherwise throwing with the
 * name of the first one missing.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentDataTooLargeBottomsheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView dataTooLargeMessageText;

  @NonNull
  public final Button gotItButton;

  private FragmentDataTooLargeBottomsheetBinding(@NonNull LinearLayout rootView, @NonNull TextView dataTooLargeMessageText, @NonNull Button gotItButton) {
    this.rootView = rootView;
    this.dataTooLargeMessageText = dataTooLargeMessageText;
    this.gotItButton = gotItButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDataTooLargeBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDataTooLargeBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_data_too_large_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDataTooLargeBottomsheetBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed; if the
    // message text is absent the button is never searched and the error names
    // dataTooLargeMessageText.
    missingId: {
      id = R.id.dataTooLargeMessageText;
      TextView dataTooLargeMessageText = ViewBindings.findChildViewById(rootView, id);
      if (dataTooLargeMessageText == null) {
        break missingId;
      }

      id = R.id.gotItButton;
      Button gotItButton = ViewBindings.findChildViewById(rootView, id);
      if (gotItButton == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout; any other root type fails
      // here with ClassCastException, after both children were found.
      return new FragmentDataTooLargeBottomsheetBinding((LinearLayout) rootView, dataTooLargeMessageText, gotItButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
