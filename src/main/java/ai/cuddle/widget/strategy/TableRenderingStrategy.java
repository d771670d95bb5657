/*
 * Inherits all rendering from WebViewRenderingStrategy; the constructor just forwards the given
 * parameters.
 */
package ai.cuddle.widget.strategy;

import ai.cuddle.widget.RenderParameters;

public class TableRenderingStrategy extends WebViewRenderingStrategy {

    public TableRenderingStrategy(final RenderParameters renderParameters) {
        super(renderParameters);
    }
}
