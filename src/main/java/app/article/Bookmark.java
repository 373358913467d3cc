/*
 * Serializable record of a saved article link with title, section, note, author, thumbnail and a
 * date kept as text. getFormattedDate turns that text into a yyyy-MM-dd string and caches it after
 * the first success.
 */
package app.article;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Bookmark implements Serializable {
    private String url;

    /**
     * Defaults to empty text, so getNote returns non-null until setNote passes null.
     */
    private String note = "";
    private String section;
    private String subtitle;
    private String dateText;
    private String title;
    private int index;
    private Bitmap thumbnail;
    private String formattedDate;
    private String author;

    public void setThumbnail(Bitmap bitmap) {
        this.thumbnail = bitmap;
    }

    /**
     * Caches only on success. A parse failure is logged and null returned, and the parse is tried
     * again on the next call. The cache isn't cleared when setDate or setDateText changes the
     * text, so the first formatted value sticks.
     */
    public String getFormattedDate() {
        if (formattedDate == null || formattedDate.isEmpty()) {
            DateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

            try {
                Date dateIn = parseFormat.parse(dateText);
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                this.formattedDate = format.format(dateIn);
            } catch (ParseException e) {
                Log.d("Bookmark", "failed to parse date" + dateText, e);
            }
        }
        return formattedDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSection() {
        return section;
    }

    public String getUrl() {
        return url;
    }

    public int getIndex() {
        return index;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAuthor() {
        return author;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setLegacyIndex(int i) {
    }

    /**
     * Stores the date in the same pattern that getFormattedDate parses, so both setters feed one
     * representation. SimpleDateFormat formats it in the default time zone.
     */
    public void setDate(Date date) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        this.dateText = format.format(date);
    }

    public void setDateText(String date) {
        this.dateText = date;
    }

    public String getDateText() {
        return this.dateText;
    }

    public void setSection(String section ) {
        this.section = section;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subHead) {
        this.subtitle = subHead;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
