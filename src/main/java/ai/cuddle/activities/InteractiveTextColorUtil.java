/*
 * Colours a text label with the theme's interactive text token, so AskApplication.getTokens() must
 * return non-null tokens.
 */
package ai.cuddle.activities;

import ai.cuddle.AskApplication;
import ai.cuddle.utils.Utility;

import android.widget.TextView;

public final class InteractiveTextColorUtil {

    public static void applyInteractiveColor(TextView guideDescriptionLabel) {
        guideDescriptionLabel.setTextColor(Utility.parseColorString(
                AskApplication.getTokens().getTextInteractive()));
    }
}
