/*
 * Settings2 for one issue. super loads every resource default, and then the issue's LayoutConfig
 * supplies the background color, the gutter width and the max zoom factor.
 */
package app.settings;

import android.content.Context;

import app.article.Issue;

public class RemoteSettings extends Settings2
{
	private LayoutConfig layoutConfig;

	public RemoteSettings(Context context, Issue issue)
	{
		super(context);
		layoutConfig = issue.getSettings();
	}


	@Override
	public int getIssuePreviewHtmlBackgroundColor()
	{
		return layoutConfig.getHtmlBackgroundColor();
	}


	@Override
	public int getIssuePreviewLandscapeGutterWidth()
	{
		return layoutConfig.getLandscapeGutterWidth();
	}


	public double getMaxZoomFactor()
	{
		return layoutConfig.getMaxZoomFactor();
	}
}
