/*
 * Wraps a LinearLayout root with no child views to look up; bind just casts the given view, and
 * the private constructor makes bind the only way to get an instance.
 */
package ai.cuddle.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class VoiceWidgetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  private VoiceWidgetBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceWidgetBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout throws ClassCastException here.
    return new VoiceWidgetBinding((LinearLayout) rootView);
  }
}
