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
		super(renderParameters.subTitle,renderParameters.secondaryValue);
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
		if(renderParameters.subTitleText!=null){
			subTitleTextView.setText(renderParameters.subTitleText);
		}
		if(renderParameters.growthPercent!=null){
			growthBadgeTextView.setText(renderParameters.growthBadge);
			growthPercentBadgeTextView.setText(renderParameters.growthPercent);
		}
		if(renderParameters.yearAgoValue!=null){
			yearAgoValue.setText(renderParameters.yearAgoValue.toString());
		}
		if(renderParameters.growthPercentage!=null){
			growthPercentageTextView.setText(renderParameters.growthPercentage);
		}
		if(renderParameters.salesForDate!=null){
			salesForDate.setText(renderParameters.salesForDate.toString());
		}
		if(renderParameters.yearAgoSubtitle!=null){
			yearAgoSubtitle.setText(renderParameters.yearAgoSubtitle);
		}
		return v;

	}

}
