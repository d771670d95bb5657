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
		super(renderParameters.subTitle, renderParameters.secondaryValue);
		this.parameters = renderParameters;
		this.themeContext = renderParameters.themeWrapper;
	}

	@Override
	public View createView(final Context context) {

		TextView textView = new TextView(context);
		if(themeContext != null) {
			textView = new TextView(themeContext,null,0);
		}
		if(parameters.highlight){
			if(parameters.sentiment.equalsIgnoreCase("POSITIVE")){
				textView.setTextColor(ContextCompat.getColor(AskApplication.appContext, R.color.sentiment_green));
			}else if(parameters.sentiment.equalsIgnoreCase("NEGATIVE")){
				textView.setTextColor(ContextCompat.getColor(AskApplication.appContext, R.color.sentiment_red));
			}
		}
		textView.setText(content);
		return textView;
	}

}
