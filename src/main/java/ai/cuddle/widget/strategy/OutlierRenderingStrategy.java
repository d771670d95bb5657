/*
 * Subclasses WebViewRenderingStrategy without overrides, passing its render parameters to the
 * superclass.
 */
package ai.cuddle.widget.strategy;

import ai.cuddle.widget.RenderParameters;

public class OutlierRenderingStrategy extends WebViewRenderingStrategy {

    public OutlierRenderingStrategy(final RenderParameters renderParameters) {
        super(renderParameters);
    }
}
