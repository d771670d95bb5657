/*
 * Wraps a LinearLayout supplied by the caller so it can be used where a ViewBinding is expected;
 * it does no lookup, and getRoot returns that same view.
 */
package ai.cuddle.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BulkAddTrackTopMessageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public BulkAddTrackTopMessageBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
