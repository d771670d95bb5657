/*
 * Adds no behaviour of its own; the constructor hands the parameters to WebViewRenderingStrategy
 * unchanged.
 */
package ai.cuddle.widget.strategy;

import ai.cuddle.widget.RenderParameters;

public class AchievementRingRenderingStrategy extends WebViewRenderingStrategy {

    public AchievementRingRenderingStrategy(final RenderParameters renderParameters) {
        super(renderParameters);
    }
}
