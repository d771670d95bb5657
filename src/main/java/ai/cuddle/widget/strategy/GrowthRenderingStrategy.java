/*
 * Inflates the growth alert layout and copies each non-null field of GrowthRenderParameters into
 * its matching TextView. Any null field leaves the layout's default text in place. The inflated
 * view has no parent and is returned detached.
 */
package ai.cuddle.widget.strategy;

import ai.cuddle.salespulse.R;
import ai.cuddle.widget.GrowthRenderParameters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Growth Rendering Strategy.
 * 
 */

public class GrowthRenderingStrategy extends AbstractRenderingStrategy {

	public final GrowthRenderParameters renderParameters;

	public GrowthRenderingStrategy(final GrowthRenderParameters renderParameters) {
		super(renderParameters);
		this.renderParameters = renderParameters;
	}

	@Override
	public View createView(final Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.growth_alert_layout,null,false);
		TextView subTitleTextView = v.findViewById(R.id.subTitleText);
		TextView yearAgoValue = v.findViewById(R.id.yearAgoValue);
		TextView growthPercentBadgeTextView = v.findViewById(R.id.growthPercentBadge);
		TextView growthBadgeTextView = v.findViewById(R.id.growthBadge);
		TextView growthPercentageTextView = v.findViewById(R.id.growthPercentageText);
		TextView salesForDate = v.findViewById(R.id.salesForDate);
		TextView yearAgoSubtitle = v.findViewById(R.id.yearAgoSubtitle);
		if(renderParameters.subTitle!=null){
			subTitleTextView.setText(renderParameters.subTitle);
		}
		// The percentage badge is filled under the indicator check, not its own, so it is set only
		// when growthIndicator is non-null.
		if(renderParameters.growthIndicator!=null){
			growthBadgeTextView.setText(renderParameters.growthIndicator);
			growthPercentBadgeTextView.setText(renderParameters.growthPercentage);
		}
		// pastValue and currentValue are objects shown through toString, so their formatting comes
		// from their own type.
		if(renderParameters.pastValue!=null){
			yearAgoValue.setText(renderParameters.pastValue.toString());
		}
		// The same growthPercentage feeds both the badge above and this main percentage text.
		if(renderParameters.growthPercentage!=null){
			growthPercentageTextView.setText(renderParameters.growthPercentage);
		}
		if(renderParameters.currentValue!=null){
			salesForDate.setText(renderParameters.currentValue.toString());
		}
		if(renderParameters.subTitleLastYear!=null){
			yearAgoSubtitle.setText(renderParameters.subTitleLastYear);
		}
		return v;

	}

}
