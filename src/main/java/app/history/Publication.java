/*
 * Holds an issue's name, date, URL, id and directory. Every field is final and is set once by the
 * constructor.
 */
package app.history;

/**
 * The issue a history event belongs to.
 */
public class Publication {
    public final String name;
    public final String date;
    public final String url;
    public final String id;
    public final String directory;

    /**
     * Values are stored exactly as given, and nulls are not rejected.
     */
    public Publication(String name, String date, String url, String id, String directory) {
        this.name = name;
        this.date = date;
        this.url = url;
        this.id = id;
        this.directory = directory;
    }
}
