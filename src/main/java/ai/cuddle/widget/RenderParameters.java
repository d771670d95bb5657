/*
 * Carries, as public mutable fields, everything a rendering strategy reads. The answer,
 * visualization, metadata, tokens and chart settings arrive as JSON strings, alongside display
 * flags, a ratio, sentiment and the themed context for views.
 */
package ai.cuddle.widget;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * Values handed to a rendering strategy.
 */
public class RenderParameters {

    public String type;
    /**
     * AbstractRenderingStrategy copies this reference into its content field when built, so
     * reassigning it later does not reach an existing strategy.
     */
    public String answerJson;
    public String visualizationJson;
    public String visualizationMetadataJson;
    public String answerGroupJson;
    public String resultMetadataJson;
    public String supplementaryInfoJson;
    public String visualizationStateData;
    public String tokenJson;
    public String chartConfig;
    public String chartSettings;
    public String sizeJson;
    public String orientation;
    public String currencyFormat;
    public boolean summaryView;
    public boolean summaryViewEnabled;
    public boolean showLegend;
    public boolean showTitle;
    public boolean showLabels;
    public boolean showFilters;
    public boolean hasSort;
    public boolean dataTooLarge;
    public boolean isAlert;
    public double ratio;
    public boolean hasSentiment;
    public String sentimentType;
    public ContextThemeWrapper themeContext;
    public String subTitle;
    public String driverName;
    public String dataKey;
}
