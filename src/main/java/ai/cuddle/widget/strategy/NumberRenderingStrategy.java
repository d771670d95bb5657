/*
 * Builds a TextView holding the raw content string, colored green or red when the parameters carry
 * a positive or negative sentiment.
 */
package ai.cuddle.widget.strategy;

import ai.cuddle.AskApplication;
import ai.cuddle.salespulse.R;
import ai.cuddle.widget.RenderParameters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;

/**
 * Number Rendering Strategy.
 * 
 */

public class NumberRenderingStrategy extends AbstractRenderingStrategy {
	
	
	public final ContextThemeWrapper themeContext;
	
	
	public NumberRenderingStrategy(final RenderParameters renderParameters) {
		super(renderParameters);
		this.themeContext = renderParameters.themeContext;
	}

	@Override
	public View createView(final Context context) {

		// A TextView is first built with the given context, then replaced by one using the theme
		// context when that is set.
		TextView textView = new TextView(context);
		if(themeContext != null) {
			textView = new TextView(themeContext,null,0);
		}
		// Sentiment types other than POSITIVE or NEGATIVE, in any case, keep the default color;
		// colors resolve through the application context.
		if(parameters.hasSentiment){
			if("POSITIVE".equalsIgnoreCase(parameters.sentimentType)){
				textView.setTextColor(ContextCompat.getColor(AskApplication.appContext, R.color.sentiment_green));
			}else if("NEGATIVE".equalsIgnoreCase(parameters.sentimentType)){
				textView.setTextColor(ContextCompat.getColor(AskApplication.appContext, R.color.sentiment_red));
			}
		}
		textView.setText(content);
		return textView;
	}

}
