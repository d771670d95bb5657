/*
 * A distinct type with WebViewRenderingStrategy's behaviour; the constructor passes the render
 * parameters on untouched.
 */
package ai.cuddle.widget.strategy;

import ai.cuddle.widget.RenderParameters;

public class TargetedAgainstTrendRenderingStrategy extends WebViewRenderingStrategy {

    public TargetedAgainstTrendRenderingStrategy(final RenderParameters renderParameters) {
        super(renderParameters);
    }
}
