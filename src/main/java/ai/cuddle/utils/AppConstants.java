/*
 * Holds app-wide values shared between screens: two chart strings that one page sets and another
 * reads, plus themed contexts built from styles when the class is first loaded.
 */
package ai.cuddle.utils;

import ai.cuddle.AskApplication;
import ai.cuddle.salespulse.R;

import androidx.appcompat.view.ContextThemeWrapper;

public class AppConstants {

    // chart configuration and settings handed to the chart page; null until set
    public static String chartConfig;

    public static String chartSettings;

    /**
     * These wrappers are created during class initialization, so AskApplication.appContext must
     * already be set before any member of this class is first touched.
     */
    public static final ContextThemeWrapper valueVisualizationStyle
            = new ContextThemeWrapper(AskApplication.appContext, R.style.ValueVisualizationStyle);

    public static final ContextThemeWrapper driverTextStyle
            = new ContextThemeWrapper(AskApplication.appContext, R.style.DriverTextStyle);

    private static final ContextThemeWrapper onboardingRectangleTitle
            = new ContextThemeWrapper(AskApplication.appContext, R.style.OnBoardingRectangleTitle);

    private static final ContextThemeWrapper questionOnboardingText
            = new ContextThemeWrapper(AskApplication.appContext, R.style.QuesOnboardingText);

}
