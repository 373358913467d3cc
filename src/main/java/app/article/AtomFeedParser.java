package app.article;

import android.net.Uri;
import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses an Atom feed file and collects the alternate link of each entry.
 */
public class AtomFeedParser {

	private static final String LOG_TAG = AtomFeedParser.class.getName();
	private static final String	NAMESPACE = null;	// No namespace by default

	/**
	 * Replaced only after a successful parse. After a failure it keeps its previous list, which
	 * starts empty.
	 */
	private List<Uri> entries = new ArrayList<>();

	/**
	 * Expecting to find a series of entries.
	 * Traverse down the tree hierarchy of the xml structure,
	 * parsing the required tags and data
	 */
	private List<Uri> readFeed(XmlPullParser parser) throws IOException, XmlPullParserException {

		List<Uri> entries = new ArrayList<>();

		parser.require(XmlPullParser.START_TAG, NAMESPACE, "feed");

		// Stops at the end tag of feed, because readEntry and skipTag consume each child through
		// its own end tag.
		while (parser.next() != XmlPullParser.END_TAG) {

			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();

			if (name.equals("entry")) {
				String uriString = readEntry(parser);
				if (uriString != null) {
					Uri uri = Uri.parse(uriString);
					entries.add(uri);
				}
			} else {
				skipTag(parser);
			}
		}
		return entries;
	}

	/**
	 * @return the href if the link is an alternate one, otherwise ""
	 */
	private String readLink(XmlPullParser parser) throws IOException, XmlPullParserException {
		// <link rel="alternate" title="Target" href="portrait/1/" />

		parser.require(XmlPullParser.START_TAG, NAMESPACE, "link");

		String alternateUrl = "";

		String tag = parser.getName();
		String rel = parser.getAttributeValue(null, "rel");

		if (tag.equals("link") && "alternate".equals(rel)) {
			alternateUrl = parser.getAttributeValue(null, "href");
		}
		// For a self-closing link, nextTag moves from its start event to its end event, which
		// the require below checks.
		parser.nextTag();

		parser.require(XmlPullParser.END_TAG, NAMESPACE, "link");

		return alternateUrl;
	}

	// Skips tags the parser isn't interested in. Uses depth to handle nested tags. i.e.,
	// if the next tag after a START_TAG isn't a matching END_TAG, it keeps going until it
	// finds the matching END_TAG (as indicated by the value of "depth" being 0).
	private void skipTag(XmlPullParser parser) throws XmlPullParserException, IOException {
		if (parser.getEventType() != XmlPullParser.START_TAG) {
			throw new IllegalStateException();
		}
		// depth counts open elements from the current start tag. For <a><b/></a> it goes 1, 2, 1,
		// 0 and stops on the end tag of a.
		int depth = 1;
		while (depth != 0) {
			switch (parser.next()) {
				case XmlPullParser.END_TAG:
					depth--;
					break;
				case XmlPullParser.START_TAG:
					depth++;
					break;
			}
		}
	}

	/**
	 * Parse the supplied xml file to identify the atom:link URLs in the entries.
	 */
	public void parseFile(File xmlFile) {
		Log.d(LOG_TAG, "parse event xml");
		InputStream inputStream = null;

		try {
			inputStream = new FileInputStream(xmlFile);
			XmlPullParser parser = Xml.newPullParser();
			// With namespace processing off, getName returns the name as written, including any
			// prefix. So only unprefixed feed, entry and link elements match.
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			// A null encoding lets the parser detect it from the document.
			parser.setInput(inputStream, null);
			parser.nextTag();
			// read the entries of the feed
			entries = readFeed(parser);
			inputStream.close();
		} catch (XmlPullParserException xppe) {
			Log.e(LOG_TAG, "failed to parse event file", xppe);
		} catch (IOException ioe) {
			Log.e(LOG_TAG, "failed to parse event file", ioe);
		} finally {
			// close the inputstream
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException ioe) {
				Log.e(LOG_TAG, "failed to close inputStream", ioe);
			}
		}
	}

	public List<Uri> getEntries() {

		return entries;
	}

	/**
	 * Parses an entry and returns the href of its alternate link element.
	 *
	 * @return the link URL, or null if the entry has no link element
	 */
	private String readEntry(XmlPullParser parser) throws XmlPullParserException, IOException {

		parser.require(XmlPullParser.START_TAG, NAMESPACE, "entry");

		String link = null;

		// If an entry holds several link elements, the last one wins.
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("link")) {
				link = readLink(parser);
			} else {
				skipTag(parser);
			}
		}
		Log.d(LOG_TAG, "change event link:" + link);

		return link;
	}
}
