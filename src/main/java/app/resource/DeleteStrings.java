package app.resource;

public final class DeleteStrings
{
	/**
	 * This block starts at 2131755008, apart from the Strings block at 2131820544.
	 */
	public static final int bookmark_delete_message;
	public static final int bookmarks_delete_title;

	// Assigned at class initialization, so these are not compile-time constants.
	static
	{
		bookmark_delete_message = 2131755008;
		bookmarks_delete_title = 2131755009;
	}
}
