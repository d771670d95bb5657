/*
 * Holds no views; getRoot always throws NullPointerException rather than returning a root.
 */
package ai.cuddle.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitySplashBinding implements ViewBinding {
  @Override
  @NonNull
  public View getRoot() {
    throw new NullPointerException();
  }
}
