/*
 * Only forwards its render parameters to WebViewRenderingStrategy and overrides nothing there.
 */
package ai.cuddle.widget.strategy;

import ai.cuddle.widget.RenderParameters;

public class ListRenderingStrategy extends WebViewRenderingStrategy {

    public ListRenderingStrategy(final RenderParameters renderParameters) {
        super(renderParameters);
    }
}
