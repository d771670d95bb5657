/*
 * Adds growth-widget texts to the render values: percentage, indicator, current and past values,
 * and two subtitles.
 */
package ai.cuddle.widget;

/**
 * Values of a GROWTH widget.
 */
public class GrowthRenderParameters extends RenderParameters {

    public CharSequence growthPercentage;
    public String growthIndicator;
    public CharSequence currentValue;
    public CharSequence pastValue;
    public String subTitleDiff;
    public String subTitleLastYear;
}
