/*
 * Loads the app's presentation and feature configuration once, in the constructor, from Android
 * resources plus a stored portal URL preference. The values go into plain fields that the getters
 * return unchanged. The constructor writes every value through the public setters in a fixed
 * order. A subclass that overrides a setter therefore sees that override run during super
 * construction, before its own fields are initialized. RemoteSettings relies on this class for all
 * resource values and overrides only the issue preview getters.
 */
package app.settings;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.preferences.PreferenceStore;
import app.resource.ColorResources;
import app.resource.Dimens;
import app.resource.FlagResources;
import app.resource.Strings;
import com.trab.news.R;

public class Settings2
{
	/**
	 * Resource string returned unchanged by getDownloadNotificationType; no check of its value
	 * happens here.
	 */
	private String downloadNotificationType;
	private boolean digitalLocationIndicatorEnabled;
	private String portalUrl;
	private boolean contentShareEnabled;
	private boolean locationAutoHide;
	private boolean readingHistoryEnabled;
	/**
	 * Colors in this class are resolved ARGB ints from ContextCompat.getColor, not resource ids.
	 */
	private int locationIndicatorBackgroundColor;
	private int locationIndicatorColor;
	private boolean topMenuAppIconHidden;
	private String sectionTitle;
	private int scrubberSelectionColor;
	private boolean singleRowOverviewScrubberEnabled;
	private int articleRowSelected;
	/**
	 * LayoutConfig starts from these two values through AppSettings, and RemoteSettings returns
	 * the issue's LayoutConfig values in their place.
	 */
	private int issuePreviewHtmlBackgroundColor;
	private int issuePreviewLandscapeGutterWidth;
	private int articleRowBase;
	private boolean portalNavigationBarHidden;
	private int minLocationPercentWidth;
	/**
	 * Integer resource stored without unit conversion and returned as read by
	 * getNetworkRequestTimeoutLimit.
	 */
	private int networkRequestTimeoutLimit;
	private boolean navigationHistoryEnabled;
	private int shareImageContentWidth;
	private String shareContentLink;
	private String pageViewCustomTitle;
	private int locationIndicatorTimeout;
	private boolean bookmarkEnabled;
	private boolean topMenuShowAtOpening;

	/**
	 * Holds the section tab font resource string, which the setter's parameter names an asset file
	 * name.
	 */
	private String sectionTabCustomFont;

	/**
	 * Kept as the raw resource string; no mapping to an image scale type happens here.
	 */
	private String imageGalleryImageScaleType;

	private boolean issueAutoDeleteEnabled;
	/**
	 * Stored separately from issueAutoDeleteEnabled; nothing in this class links the two.
	 */
	private int daysBeforeIssueAutoDelete;
	/** The parent action of the page view opened from the thumbnail view. */
	private String pageViewAction;

	/**
	 * Every value comes from the given context's resources except a stored portal URL. A missing
	 * resource id makes the lookup throw Resources.NotFoundException, which aborts construction.
	 */
	public Settings2(Context context)
	{
		// Portal URI
		if(! PreferenceStore.getPortalUrl(context).contains( "<portal url preference not read>" ))
		{
			// A stored preference wins unless it contains the marker text "<portal url preference
			// not read>", in which case the bundled resource is used instead.
			setPortalUrl(PreferenceStore.getPortalUrl(context));
		}
		else
		{
			String portalUrl = context.getResources().getString(Strings.portal_url);
			// Only the resource fallback gets a trailing slash, so "share?..." can be appended
			// directly; for example, "base" becomes "base/". An empty string stays empty.
			if (portalUrl.length() > 0 && ! portalUrl.endsWith("/"))
			{
				portalUrl += "/";
			}

			setPortalUrl(portalUrl);
		}

		// Digital location indicator
		setDigitalLocationIndicatorEnabled(context.getResources().getBoolean(FlagResources.digital_location_indicator_enabled));
		// ContextCompat.getColor resolves the color resource against the context, including any
		// theme-dependent value, to an ARGB int.
		setLocationIndicatorBackgroundColor(ContextCompat.getColor(context, ColorResources.location_indicator_background_color));
		setLocationIndicatorColor(ContextCompat.getColor(context, ColorResources.location_indicator_color));
		setLocationAutoHide(context.getResources().getBoolean(FlagResources.digital_location_auto_hide));
		// Stored as read. The setter's parameter calls it milliseconds, but nothing here converts
		// it.
		setLocationIndicatorTimeout(context.getResources().getInteger(Dimens.location_indicator_timeout));


		// Article Row
		setArticleRowBase(ContextCompat.getColor(context, ColorResources.articlerow_base));
		setArticleRowSelected(ContextCompat.getColor(context, ColorResources.articlerow_selected));


		// Background of Navigation and Overview
		setIssueOverviewInitialBackgroundColor(ContextCompat.getColor(context, ColorResources.issue_overview_initial_background_color));
		setAdministrationInitialBackgroundColor(ContextCompat.getColor(context, ColorResources.administration_initial_background_color));

		setSingleRowOverviewScrubberEnabled(context.getResources().getBoolean(FlagResources.single_row_overview_scrubber_enabled));

		// Stored as read with no range check, so the resource must hold a usable value.
		setMinLocationPercentWidth(context.getResources().getInteger(Dimens.min_location_percent_width));

		setPortalNavigationBarHidden(context.getResources().getBoolean(FlagResources.portal_navigation_bar_hidden));
		setPortalControlsReload(context.getResources().getBoolean(FlagResources.portal_controls_reload));

		setNavigationHistoryEnabled(context.getResources().getBoolean(FlagResources.navigation_history_enabled));
		// HistoryManager.record does not consult this flag, so whoever records history must check
		// isReadingHistoryEnabled first.
		setReadingHistoryEnabled(context.getResources().getBoolean(FlagResources.reading_history_enabled));

		setContentShareEnabled(context.getResources().getBoolean(FlagResources.content_share_enabled));

		setScrubberSelectionColor(ContextCompat.getColor(context, ColorResources.scrubber_selection_color));
		setImageGalleryIndicatorDefaultColor(ContextCompat.getColor(context, ColorResources.image_gallery_indicator_default_color));
		setImageGallerySelectedColor(ContextCompat.getColor(context, ColorResources.image_gallery_indicator_selected_color));

		setPullRefreshEnabled(context.getResources().getBoolean(FlagResources.pull_refresh_enabled));
		setPortalPositionEventEnabled(context.getResources().getBoolean(FlagResources.portal_position_event_enabled));

		setHideSettingsMenu(context.getResources().getBoolean(FlagResources.hide_settings_menu));

		// These are the defaults LayoutConfig falls back to when an issue's layout JSON omits its
		// own values.
		setIssuePreviewHtmlBackgroundColor(ContextCompat.getColor(context, ColorResources.issue_preview_html_background_color));
		setIssuePreviewLandscapeGutterWidth(context.getResources().getInteger(Dimens.issue_preview_landscape_gutter_width));

		setTopMenuAppIconHidden(context.getResources().getBoolean(FlagResources.hide_top_menu_app_icon));

		setTopMenuShowAtOpening(context.getResources().getBoolean(FlagResources.top_menu_show_at_opening));

		setShareImageContentWidth(context.getResources().getInteger(Dimens.share_image_content_width));

		setShareContentLink(context.getResources().getString(Strings.share_content_link));

		setPortalNavigatorEnabled(context.getResources().getBoolean(FlagResources.portal_navigator_enabled));

		setPageViewCustomTitle(context.getResources().getString(Strings.page_view_custome_title));

		// The limit is an integer resource taken without bounds checking.
		setNetworkRequestTimeoutLimit(context.getResources().getInteger(Dimens.network_request_timeout_limit));

		setSlideNavigationDrawerEnabled(context.getResources().getBoolean(FlagResources.slide_navigation_drawer_enabled));
		// Returned unchanged by isBookmarkEnabled.
		setBookmarkEnabled(context.getResources().getBoolean(FlagResources.bookmark_enabled));

		setSectionTabBackgroundColor(ContextCompat.getColor(context, ColorResources.section_tab_background_color));
		identitySectionTabSelectionColor(ContextCompat.getColor(context, ColorResources.section_tab_selection_color));
		setSectionTabTextColor(ContextCompat.getColor(context, ColorResources.section_tab_text_color));
		setSectionTabIndicatorColor(ContextCompat.getColor(context, ColorResources.section_tab_indicator_color));

		setSectionTabTextUppercase(context.getResources().getBoolean(FlagResources.section_tab_text_uppercase));

		setShowCustomHomeButton(context.getResources().getBoolean(FlagResources.show_custom_home_button));

		// Section tab font, gallery scale type and download notification type stay raw strings; an
		// empty resource string yields an empty value, not null.
		setSectionTabCustomFont(context.getResources().getString(Strings.section_tab_custom_font));

		setImageGalleryImageScaleType(context.getResources().getString(Strings.image_gallery_image_scale_type));

		setDownloadNotificationType(context.getResources().getString(Strings.download_progress_notification_type));

		setIssueAutoDeleteEnabled(context.getResources().getBoolean(FlagResources.issue_auto_delete_enabled));
		setDaysBeforeIssueAutoDelete(context.getResources().getInteger(Dimens.days_before_issue_auto_delete));
		setUserSettingsEnabled(context.getResources().getBoolean(FlagResources.user_settings_enabled));
		// pageViewAction has no setter, so this line is its only writer.
		pageViewAction = context.getResources().getString(R.string.page_view_action);
	}

	/**
	 * Getters return the values captured at construction. Later resource or preference changes
	 * appear only in a new instance or after a setter call.
	 */
	public boolean isReadingHistoryEnabled () {return readingHistoryEnabled;}

	public boolean isShowCustomHomeButton() {return showCustomHomeButton;}

	public boolean isPortalNavigationBarHidden () {return portalNavigationBarHidden;}

	public boolean isSingleRowOverviewScrubberEnabled() {return singleRowOverviewScrubberEnabled;}

	public int getArticleRowBase() { return articleRowBase; }

	/**
	 * Setters overwrite one field each with no validation. The constructor relies on them, so
	 * overriding one changes what construction stores.
	 */
	public void setDownloadNotificationType(String s) { this.downloadNotificationType = s; }

	public void setDigitalLocationIndicatorEnabled(boolean enabled)
	{
		this.digitalLocationIndicatorEnabled = enabled;
	}

	/**
	 * Stores the value as given; unlike the resource fallback, no trailing slash is added.
	 */
	public void setPortalUrl(String portalUrl)
	{
		this.portalUrl = portalUrl;
	}

	public String getDownloadNotificationType() { return downloadNotificationType; }

	public String getPageViewAction() { return pageViewAction; }

	public String getSectionTitle() {return sectionTitle; }
	
	public String getImageGalleryImageScaleType(){ return imageGalleryImageScaleType; }

	/**
	 * RemoteSettings overrides this getter and the gutter width getter to return its issue's
	 * LayoutConfig values.
	 */
	public int getIssuePreviewHtmlBackgroundColor()
	{
		return issuePreviewHtmlBackgroundColor;
	}

	public int getIssuePreviewLandscapeGutterWidth()
	{
		return issuePreviewLandscapeGutterWidth;
	}

	public void setNavigationHistoryEnabled(boolean enabled)
	{
		navigationHistoryEnabled = enabled;
	}

	public int getLocationIndicatorColor() { return locationIndicatorColor; }

	public int getLocationIndicatorTimeout() { return locationIndicatorTimeout; }

	public int getMinLocationPercentWidth() {
		return minLocationPercentWidth;
	}

	public int getNetworkRequestTimeoutLimit() {
		return networkRequestTimeoutLimit;
	}

	/**
	 * Ends with "/" when the value came from a non-empty resource fallback; a preference value is
	 * returned exactly as stored.
	 */
	public String getPortalUrl()
	{
		return portalUrl;
	}

	public int getScrubberSelectionColor()
	{
		return scrubberSelectionColor;
	}

	public void setShowCustomHomeButton (boolean showCustomHomeButton) { this.showCustomHomeButton = showCustomHomeButton; }

	public void setSingleRowOverviewScrubberEnabled(boolean enabled)
	{
		this.singleRowOverviewScrubberEnabled = enabled;
	}

	public int getShareImageContentWidth() { return shareImageContentWidth; }

	public void setShareImageContentWidth(int pixels) { this.shareImageContentWidth = pixels; }

	public boolean isContentShareEnabled()
	{
		return contentShareEnabled;
	}

	public boolean isLocationAutoHide()
	{
		return locationAutoHide;
	}

	public boolean isDigitalLocationIndicatorEnabled()
	{
		return digitalLocationIndicatorEnabled;
	}

	public boolean isTopMenuAppIconHidden() {
		return topMenuAppIconHidden;
	}

	public boolean isIssueAutoDeleteEnabled() { return issueAutoDeleteEnabled; }

	public boolean isNavigationHistoryEnabled()
	{
		return navigationHistoryEnabled;
	}

	public void setContentShareEnabled(boolean enabled)
	{
		this.contentShareEnabled = enabled;
	}

	public void setLocationAutoHide(boolean value)
	{
		locationAutoHide = value;
	}

	public void setArticleRowSelected(int color) { this.articleRowSelected = color; }

	public void setDaysBeforeIssueAutoDelete(int timeBeforeDelete) { this.daysBeforeIssueAutoDelete = timeBeforeDelete; }

	public void setTopMenuAppIconHidden(boolean isHidden) {
		this.topMenuAppIconHidden = isHidden;
	}

	public void setShareContentLink( String shareContentLink) { this.shareContentLink = shareContentLink; }

	public void setIssuePreviewHtmlBackgroundColor(int backgroundColor)
	{
		issuePreviewHtmlBackgroundColor = backgroundColor;
	}

	public void setIssuePreviewLandscapeGutterWidth(int width)
	{
		issuePreviewLandscapeGutterWidth = width;
	}

	public int getLocationIndicatorBackgroundColor()
	{
		return locationIndicatorBackgroundColor;
	}

	public void setLocationIndicatorColor(int color)
	{
		this.locationIndicatorColor = color;
	}

	public void setLocationIndicatorTimeout(int timeoutInMillis) { this.locationIndicatorTimeout = timeoutInMillis; }

	public void setMinLocationPercentWidth(int minLocationPercentWidth) {
		this.minLocationPercentWidth = minLocationPercentWidth;
	}

	public void setNetworkRequestTimeoutLimit(int networkRequestTimeoutLimit) {
		this.networkRequestTimeoutLimit = networkRequestTimeoutLimit;
	}

	public void setReadingHistoryEnabled(boolean enabled) { readingHistoryEnabled = enabled; }

	public String getSectionTabCustomFont() { return sectionTabCustomFont; }

	public String getShareContentLink() { return shareContentLink; }

	public boolean isBookmarkEnabled() {
		return bookmarkEnabled;
	}

	public void setPageViewCustomTitle(String title) { this.pageViewCustomTitle = title; }

	public void setArticleRowBase(int color) { this.articleRowBase = color; }

	public String getPageViewCustomTitle() {return pageViewCustomTitle;}

	public int getDaysBeforeIssueAutoDelete() { return daysBeforeIssueAutoDelete; }

	public void setSectionTabCustomFont (String fontAssetFilename) { this.sectionTabCustomFont = fontAssetFilename; }

	public void setBookmarkEnabled(boolean bookmarkEnabled) {
		this.bookmarkEnabled = bookmarkEnabled;
	}

	public void setIssueAutoDeleteEnabled(boolean isEnabled) { this.issueAutoDeleteEnabled = isEnabled; }

	public void setLocationIndicatorBackgroundColor(int color)
	{
		this.locationIndicatorBackgroundColor = color;
	}

	public void setScrubberSelectionColor(int color)
	{
		this.scrubberSelectionColor = color;
	}

	public int getArticleRowSelected() { return articleRowSelected; }

	public void setImageGalleryImageScaleType(String s) { this.imageGalleryImageScaleType = s; }

	public void setAdministrationInitialBackgroundColor(int color) {
	}

	public void setHideSettingsMenu(boolean enabled) {
	}

	public void setImageGalleryIndicatorDefaultColor(final int color){};

	public void setImageGallerySelectedColor(final int color){};

	public void setIssueOverviewInitialBackgroundColor(int color){};

	public void setSlideNavigationDrawerEnabled(boolean v) {
	}

	public void setPortalNavigatorEnabled(boolean enabled){}

	public void setPortalControlsReload(boolean enabled) {};

	public void setPortalNavigationBarHidden(boolean enabled) { portalNavigationBarHidden = enabled; }

	public void setTopMenuShowAtOpening(boolean enabled) { topMenuShowAtOpening = enabled; }

	public boolean isTopMenuShowAtOpening() { return topMenuShowAtOpening; }

	public void setPortalPositionEventEnabled(boolean enabled) {}

	public void setPullRefreshEnabled(boolean enabled){}

	public void setSectionTabBackgroundColor(int color){}

	public void setSectionTabTextUppercase(boolean enabled){}


	public void setSectionTabIndicatorColor(int color){}

	public int identitySectionTabSelectionColor(int color){return color;}
	public void setSectionTabTextColor(int color){}

	public void setUserSettingsEnabled(boolean enabled) {}

	/**
	 * Declared after the methods. It has no initializer, so its position does not affect the
	 * constructor's write to it.
	 */
	private boolean showCustomHomeButton;
}
