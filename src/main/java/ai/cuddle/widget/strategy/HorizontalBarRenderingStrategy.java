/*
 * Behaves exactly as WebViewRenderingStrategy, whose constructor receives these render parameters
 * without any change.
 */
package ai.cuddle.widget.strategy;

import ai.cuddle.widget.RenderParameters;

public class HorizontalBarRenderingStrategy extends WebViewRenderingStrategy {

    public HorizontalBarRenderingStrategy(final RenderParameters renderParameters) {
        super(renderParameters);
    }
}
