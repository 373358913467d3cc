/*
 * Lists the four download statuses, each with a lowercase label stored in state.json and an
 * uppercase display name.
 */
package app.article;

public enum DownloadStatus
{
    DOWNLOADED("downloaded","DOWNLOADED"),
    DOWNLOADING("downloading","DOWNLOADING"),
    SUSPENDED("suspended","SUSPENDED"),
    FAILED("failed","FAILED");

    private final String label;
    private final String name;

    private DownloadStatus(String label,String name)
    {
        this.label=label;
        this.name=name;
    }

    /**
     * An unknown or null label falls back to DOWNLOADED instead of failing, so an unrecognised
     * stored status reads as finished.
     */
    public static DownloadStatus fromLabel(String inputLabel)
    {
        for(DownloadStatus status : values())
        {
            if(status.label.equals(inputLabel))
            {
                return status;
            }
        }

        return DOWNLOADED;
    }

    public String getLabel(){return this.label;}
    public String getName(){return this.name;}
}
