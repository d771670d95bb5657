/*
 * A WebViewRenderingStrategy with no overrides; construction simply forwards the render parameters
 * to it.
 */
package ai.cuddle.widget.strategy;

import ai.cuddle.widget.RenderParameters;

public class ColumnRenderingStrategy extends WebViewRenderingStrategy {

    public ColumnRenderingStrategy(final RenderParameters renderParameters) {
        super(renderParameters);
    }
}
