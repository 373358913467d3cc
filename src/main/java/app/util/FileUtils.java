package app.util;

import org.jsoup.Jsoup;

import java.io.File;
import org.jsoup.nodes.Document;

public final class FileUtils {

    /** Whether a file is at this path as given (relative paths resolve against the process's directory). */
    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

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
