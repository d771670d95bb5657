/*
 * Parses the JSON content, takes the first entry of the array under the configured data key, and
 * returns a TextView of its subTitle with the driver's display name in bold charcoal grey. The
 * subtitle and driver name are also stored back on the shared RenderParameters. Any failure is
 * caught and yields null instead of a view.
 */
package ai.cuddle.widget.strategy;

import ai.cuddle.salespulse.R;
import ai.cuddle.widget.RenderParameters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Driver Rendering Strategy.
 * 
 */

public class DriverRenderingStrategy extends AbstractRenderingStrategy {
	

	public final RenderParameters renderParameters;
	public final ContextThemeWrapper themeContext;
	
	public DriverRenderingStrategy(RenderParameters renderParameters) {
		super (renderParameters);
		this.renderParameters = renderParameters;
		this.themeContext = renderParameters.themeContext;
	}
	
	@Override
	public View createView(final Context context) {
		try {
			JSONObject json = new JSONObject(content);
			JSONArray jsonarray = json.getJSONArray(renderParameters.dataKey);
			// An empty array makes get(0) throw, so the method returns null.
			JSONObject obj = (JSONObject) jsonarray.get(0);
			String driverKey = "driverMeasure";
			// Falls back to "attribute" only when "driverMeasure" is absent; if neither key
			// exists, getJSONObject throws and the method returns null.
			if(!obj.has("driverMeasure") && obj.has("attribute")) driverKey = "attribute";
			String driverName = obj.getJSONObject(driverKey).getString("displayName");
			renderParameters.subTitle = obj.getString("subTitle");
			renderParameters.driverName = driverName;
			TextView textView = new TextView(themeContext != null ? themeContext : context,null,0);
			SpannableString spannableString = new SpannableString(renderParameters.subTitle);
			// A name missing from the subtitle gives -1 and setSpan throws; for "Sales rose in
			// East" and "East" the span covers 14 to 18.
			int boldStartIndex = renderParameters.subTitle.indexOf(renderParameters.driverName);
			int endIndex = boldStartIndex + renderParameters.driverName.length();
			spannableString.setSpan(new StyleSpan(Typeface.BOLD), boldStartIndex,endIndex,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.charcoalGrey)), boldStartIndex,endIndex,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			textView.setText(spannableString);
			return textView;
		} catch (Exception ex){
			ex.printStackTrace();
			return null;
		}
	}

}
