/*
 * Relies entirely on WebViewRenderingStrategy; its one constructor passes the render parameters
 * straight up.
 */
package ai.cuddle.widget.strategy;

import ai.cuddle.widget.RenderParameters;

public class MultiMeasureTrendRenderingStrategy extends WebViewRenderingStrategy {

    public MultiMeasureTrendRenderingStrategy(final RenderParameters renderParameters) {
        super(renderParameters);
    }
}
