/*
 * Defines nothing beyond a constructor that gives its parameters to WebViewRenderingStrategy
 * unchanged.
 */
package ai.cuddle.widget.strategy;

import ai.cuddle.widget.RenderParameters;

public class TargetedAgainstBarRenderingStrategy extends WebViewRenderingStrategy {

    public TargetedAgainstBarRenderingStrategy(final RenderParameters renderParameters) {
        super(renderParameters);
    }
}
