package app.util;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public final class FileUtils {

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * The html less the elements that match the CSS selector (for example "img" or
     * "div.caption"), or null for no html.
     */
    public static String selectElement(String html, String cssSelector) {
        if (html == null) {
            return null;
        }
        Document document = Jsoup.parse(html);
        document.select(cssSelector).remove();
        return document.outerHtml();
    }
}
