/*
 * Slides each ViewPager page sideways by its position multiplied by a pixel distance fixed when
 * the transformer is created.
 */
package ai.cuddle.custom.transformers;

import ai.cuddle.utils.Utility;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.compose.runtime.internal.StabilityInferred;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager page transformer that shifts pages horizontally.
 */
@StabilityInferred(parameters = 0)
public final class CustomPagerTransformer implements ViewPager.PageTransformer {

    public int pageMargin = Utility.dpToPxFromSystem(200);

    @Override
    public void transformPage(@NonNull View page, float position) {
        // For example, a position of 0.5 with a pageMargin of 400 px gives 200, which moves the
        // page 200 px to the left.
        position = position * pageMargin;

        page.setTranslationX(-position);

    }
}
