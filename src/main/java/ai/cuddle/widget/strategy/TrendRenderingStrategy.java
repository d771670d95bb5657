/*
 * Keeps WebViewRenderingStrategy's behaviour; its constructor forwards the render parameters and
 * nothing else.
 */
package ai.cuddle.widget.strategy;

import ai.cuddle.widget.RenderParameters;

public class TrendRenderingStrategy extends WebViewRenderingStrategy {

    public TrendRenderingStrategy(final RenderParameters renderParameters) {
        super(renderParameters);
    }
}
