/*
 * Stores the article font size as a percentage inside a small CSS file in app storage, with no
 * copy cached in memory. Every read parses the file and every change rewrites it. Reads and steps
 * are synchronized on the class, so a step is read and written back without another synchronized
 * call in between. Values are clamped to 30..200 and move in steps of 10, and content that cannot
 * be parsed falls back to 100.
 */
package com.valtalia.enews.activities.articleview;

import android.util.Log;

import app.storage.FileIo;
import app.storage.StorageManager;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps a global article font size in fontsizes.css.
 */
public class FontSizeHandler {

    public static final int MIN_FONT_SIZE = 30;
    public static final int MAX_FONT_SIZE = 200;
    private static final int DEFAULT_FONT_SIZE = 100;
    private static final int FONT_SIZE_STEP = 10;

    /**
     * Creates the file fontsizes.css in the storage if the file does not exist.
     * <p>
     * Default size is used in that case.
     */
    public static synchronized void initFontSizeFile() {
        File file = StorageManager.getInstance().getStorageFile("fontsizes.css");
        if (!file.exists()) {
            FileIo.writeText("html {\n    -webkit-text-size-adjust:" + DEFAULT_FONT_SIZE + "%;\n}", file);
        }
    }

    /**
     * @return gets the current size for articles.
     */
    public static synchronized int getFontSize() {
        String currentValue = FileIo.readTextFromStorage("fontsizes.css");
        return parseFontSize(currentValue);
    }

    /**
     * Decreases the global article font size.
     */
    public static synchronized void decreaseFontSize() {
        Log.i("FontSizeHandler", "Decreasing font size");
        applyFontSize(getFontSize() - FONT_SIZE_STEP);
    }

    /**
     * Increases the global article font size.
     */
    public static synchronized void increaseFontSize() {
        Log.i("FontSizeHandler", "Increasing font size");
        applyFontSize(getFontSize() + FONT_SIZE_STEP);
    }

    private static void applyFontSize(int newValue) {
        // Clamps the value to 30..200. For example, 200 plus one step of 10 gives 210, which is
        // written as 200.
        newValue = Math.max(MIN_FONT_SIZE, Math.min(MAX_FONT_SIZE, newValue));
        Log.i("FontSizeHandler", "Updating font size: '" + newValue + "'");
        // Rewrites the whole rule in the same shape initFontSizeFile creates, so parseFontSize can
        // read it back.
        FileIo.writeTextToStorage("html {\n    -webkit-text-size-adjust:" + newValue + "%;\n}", "fontsizes.css");
    }

    public static int parseFontSize(String css) {
        Pattern pattern = Pattern.compile(".*adjust:([\\d]+)%;.*");
        // Newlines are removed first because the dot does not match them and the stored CSS spans
        // three lines. For adjust:120% the captured group is 120.
        Matcher matcher = pattern.matcher(css.replace("\n", ""));
        String fontSize;
        if (matcher.matches()) {
            fontSize = matcher.group(1);
            try {
                // The digits-only group can still overflow int, so the fallback also covers an
                // overly long number.
                return Integer.parseInt(fontSize);
            } catch (NumberFormatException e) {
                Log.e("FontSizeHandler", "Could not parse current font size from '" + css + "'");
                return DEFAULT_FONT_SIZE;
            }
        } else {
            Log.e("FontSizeHandler", "Could not parse current font size from '" + css + "'");
            return DEFAULT_FONT_SIZE;
        }
    }
}
