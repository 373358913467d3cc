package app.util;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public final class FileUtils {

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * The HTML of the first element in html that matches the CSS selector, or null when there is
     * none.
     */
    public static String selectElement(String html, String cssSelector) {
        if (html == null) {
            return null;
        }
        Element element = Jsoup.parse(html).selectFirst(cssSelector);
        return element == null ? null : element.outerHtml();
    }
}
