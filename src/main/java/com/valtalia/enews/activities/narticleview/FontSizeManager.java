/*
 * Stores the reader's font size as a percentage inside a small fontsizes.css file under the
 * current issue's OPS folder and maps it to and from five size steps. setBasePath must be called
 * first: it selects the file and creates it at 100% when missing. setFontIndex turns a step into a
 * percentage and rewrites the file, while getFontIndex reads the file back and parses the
 * percentage out of the CSS.
 */
package com.valtalia.enews.activities.narticleview;

import android.util.Log;

import app.storage.FileIo;
import app.storage.StorageManager;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
Singleton object that manages font size update and changes to the CSS file.
 */

public enum FontSizeManager {

    INSTANCE;

    private final static String logTag = FontSizeManager.class.getName();
    /**
     * Set by setBasePath; every read and write builds the CSS path from it.
     */
    private String basePath;

    /**
     * Write the given css to the fontsizes.css file below the current base path.
     *
     * @param css The new css rules to be applied to the fontsizes.css file.
     */
    private synchronized void writeCss(String css) {
        File fontSizeCssFile = StorageManager.getInstance().
                getStorageFile(basePath + "/OPS/fontsizes" + ".css");
        FileIo.writeText(css, fontSizeCssFile);
    }

    public synchronized void setBasePath(String basePath) {
        this.basePath = basePath;
        File fontSizeCssFile = StorageManager.getInstance().
                getStorageFile(this.basePath + "/OPS/fontsizes" + ".css");
        if (!fontSizeCssFile.exists()) {
            writeCss("html {\n" + "    -webkit-text-size-adjust:100%;\n" + "}");

        }
    }

    /**
     * A percentage outside the five steps, such as 90 from an edited file, maps to index 2; a
     * parse failure yields 100, which also maps to 2.
     */
    public int getFontIndex() {
        switch (readFontPercent()) {
            case 70:
                return 0; // Smallest
            case 85:
                return 1; // small
            case 100:
                return 2; // default
            case 115:
                return 3; // large
            case 130:
                return 4; // largest
        }

        return 2;
    }

    private synchronized void applyFontSize(int newSize) {
        // Clamps to the range 30 to 200, so 250 would become 200; the five step values all lie
        // inside that range and pass through unchanged.
        int validSize = Math.max(30, Math.min(200, newSize));
        Log.i(logTag, "Updating font size: '" + validSize + "'");
        writeCss("html {\n" + "    -webkit-text-size-adjust:" + validSize + "%;\n" + "}");
    }

    public int readFontPercent() {
        String css = FileIo.readTextFromStorage(basePath + "/OPS/fontsizes" + ".css");
        return parseFontPercent(css);
    }

    private static int parseFontPercent(String css) {
        // Newlines are removed first because the dot does not match them; the file written by
        // applyFontSize at 115 reads "html {    -webkit-text-size-adjust:115%;}" and yields 115.
        Pattern p = Pattern.compile(".*adjust:([\\d]+)%;.*");
        Matcher m = p.matcher(css.replace("\n", ""));

        if (m.matches()) {
            try {
                // A digits-only match can still exceed the int range, which parseInt rejects,
                // hence the catch.
                return Integer.parseInt(m.group(1));
            } catch (NumberFormatException e) {
                Log.e(logTag, "Could not parse current font size from '" + css + "'");
                return 100; // Use the default
            }
        } else {

            Log.e(logTag, "Could not parse current font size from '" + css + "'");
        }
        // Text without the pattern falls back to 100, the same value as the default step.
        return 100; // Default size
    }

    public synchronized void setFontIndex(int index) {
        int fontPercent = 100; // default

        Log.i(logTag, "changing font size to font index:" + index);
        // Any index outside 0 to 4 keeps 100%, the default step.
        switch (index) {
            case 0:
                fontPercent = 70;
                break; // Smallest
            case 1:
                fontPercent = 85;
                break; // small
            case 2:
                fontPercent = 100;
                break; // default
            case 3:
                fontPercent = 115;
                break; // large
            case 4:
                fontPercent = 130;
                break; // largest
        }

        applyFontSize(fontPercent);
    }
}
