/*
 * Inflates a layout resource with an inflater built from the parent view's context; the view is
 * attached to root only when attachToParent is true.
 */
package ai.cuddle.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class LayoutInflaterUtil {

    public static View inflateLayout(ViewGroup parent, int layoutId, ViewGroup root,
                               boolean attachToParent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToParent);
    }
}
