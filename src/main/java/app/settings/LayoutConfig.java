/*
 * Reads an issue's layout JSON over defaults taken from the global settings. A gutter width, a
 * background color and a maximum zoom factor each replace their default only when their key is
 * present. The zoom factor is capped at 10 and rounded to two decimals.
 */
package app.settings;

import android.graphics.Color;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LayoutConfig
{
	private double maxZoomFactor = -1.0;
	/**
	 * These initializers read AppSettings during construction, so AppSettings.init must already
	 * have run or a NullPointerException follows.
	 */
	private int landscapeGutterWidth = AppSettings.INSTANCE.getSettings().getIssuePreviewLandscapeGutterWidth();
	private int htmlBackgroundColor = AppSettings.INSTANCE.getSettings().getIssuePreviewHtmlBackgroundColor();


	public LayoutConfig(JSONObject layoutConfigJson) throws JSONException
	{
		if (layoutConfigJson.has("LadscapeGutterWidth"))
		{
			landscapeGutterWidth = layoutConfigJson.getInt("LadscapeGutterWidth");
		}

		if (layoutConfigJson.has("HTMLBackgroundColor"))
		{
			String color = layoutConfigJson.getString("HTMLBackgroundColor");

			if (! color.startsWith("#"))
			{
				// A bare hex value such as "FFFFFF" becomes "#FFFFFF" so that Color.parseColor
				// accepts it.
				color = "#" + color;
			}

			htmlBackgroundColor = Color.parseColor(color);
		}

		if (layoutConfigJson.has("MaxZoomFactor"))
		{
			final double zoomFactor = layoutConfigJson.getDouble("MaxZoomFactor");
			if(zoomFactor <= 10d){
				try
				{
					// Locale.US gives a '.' separator that Double.valueOf can parse. For example,
					// 2.3456 formats as "2.35" and becomes 2.35. Without the MaxZoomFactor key the
					// value stays -1.0.
					final DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
					maxZoomFactor=Double.valueOf(df.format(zoomFactor));
				}

				catch (IllegalArgumentException exception){
					Log.e(LayoutConfig.class.getName(),"failed to cast max zoom factor.",exception);
				}
			}

			else maxZoomFactor=10d;

		}
	}

	public double getMaxZoomFactor() { return maxZoomFactor; }
	
	public int getHtmlBackgroundColor()
	{
		return htmlBackgroundColor;
	}


	public int getLandscapeGutterWidth()
	{
		return landscapeGutterWidth;
	}
}
