/*
 * Binds the fragment_auto_analysis_onboarding layout, a LinearLayout root whose only required
 * child is a ComposeView. inflate builds the tree and forwards it to bind, which finds the
 * ComposeView by id and only then constructs the binding, so a returned instance always has it.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAutoAnalysisOnboardingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ComposeView composeView;

  private FragmentAutoAnalysisOnboardingBinding(@NonNull LinearLayout rootView, @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutoAnalysisOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutoAnalysisOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below because an attaching inflate would return the parent
    // instead of the root that bind needs; a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_auto_analysis_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAutoAnalysisOnboardingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single required view, the only id this method can ever report as missing is
      // composeView.
      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout and throws ClassCastException
      // otherwise.
      return new FragmentAutoAnalysisOnboardingBinding((LinearLayout) rootView, composeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
