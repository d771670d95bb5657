package ai.cuddle.widget.strategy;

import ai.cuddle.widget.RenderParameters;

import android.content.Context;
import android.view.View;

/**
 * Base of the strategies that turn render parameters into a view.
 */
public abstract class AbstractRenderingStrategy {

    protected RenderParameters parameters;
    protected String content;

    public AbstractRenderingStrategy(final RenderParameters renderParameters) {
        this.parameters = renderParameters;
        this.content = renderParameters != null ? renderParameters.answerJson : null;
    }

    public abstract View createView(Context context);
}
