/*
 * Keeps one issue's download progress in memory and mirrors it into a state.json file inside the
 * issue's download folder. The constructor loads any existing file over built-in defaults. Every
 * setter, update and counter method then rewrites the whole file through save; setDownloadState
 * does so only when it accepts the change. Fields are volatile so other threads see fresh values,
 * while save and the byte and file counters are synchronized. getRatio turns the counters into a
 * percentage, counting files or bytes according to the app's notification setting.
 */
package app.article;

import android.util.Log;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.IssueInfo;
import app.settings.AppSettings;
import app.storage.FileIo;
import app.storage.JsonFiles;

public class DownloadState implements IssueInfo
{
    private static final String  TAG = DownloadState.class.getName();
    private final    File        stateFile;
    /**
     * Starts as DOWNLOADED, so a folder without state.json reads as fully downloaded and getRatio
     * reports 100.
     */
    private volatile DownloadStatus downloadState;
    private volatile String  originalUrl;
    /**
     * Held as a double and written to JSON as a string, which the constructor parses back with
     * Double.parseDouble.
     */
    private volatile double  downloadedBytes;
    private volatile int     downloadedFiles;
    private volatile int     totalFiles;
    private volatile long    totalBytes;
    private volatile String  lastUpdated      = "";
    private volatile long    timeWhenDownloaded;
    private volatile String  issueIdentifier;

    /**
     * Sets every default first, then overrides only the keys present in the file, so a partial
     * state.json keeps the defaults for the rest. A malformed file is logged with its full text
     * and rethrown as an unchecked exception, so no object is created.
     */
    public DownloadState(String downloadFolderPath)
    {
        this.stateFile = new File(downloadFolderPath, "state.json");
        this.totalBytes = 0L;
        this.totalFiles = 0;
        this.issueIdentifier = "";
        this.downloadState = DownloadStatus.DOWNLOADED;
        this.originalUrl = "";
        this.downloadedBytes = 0.0D;
        this.downloadedFiles = 0;
        JSONObject o;
        if(this.stateFile.exists())
        {
            try
            {
                o = JsonFiles.readJson(this.stateFile);
                if(o.has("download_state"))
                {
                    this.downloadState = DownloadStatus.fromLabel(o.getString("download_state"));
                }

                if(o.has("original_url"))
                {
                    this.originalUrl = o.getString("original_url");
                }

                if(o.has("downloaded_bytes"))
                {
                    this.downloadedBytes = Double.parseDouble(o.getString("downloaded_bytes"));
                }

                if(o.has("downloaded_files"))
                {
                    this.downloadedFiles = Integer.parseInt(o.getString("downloaded_files"));
                }

                if(o.has("last_updated"))
                {
                    this.lastUpdated = o.getString("last_updated");
                }

                if(o.has("total_bytes"))
                {
                    this.totalBytes = o.getLong("total_bytes");
                }

                if(o.has("total_files"))
                {
                    this.totalFiles = o.getInt("total_files");
                }

                if(o.has("issue_identifier"))
                {
                    this.issueIdentifier = o.getString("issue_identifier");
                }

                if(o.has("time_when_downloaded"))
                {
                    this.timeWhenDownloaded = o.getLong("time_when_downloaded");
                }

            }
            catch(JSONException e)
            {
                Log.e(TAG,this.stateFile.getPath() + " : File contents that has JSONException : " + FileIo.readText(this.stateFile));
                throw new RuntimeException("Could not parse state.json from \'" + this.stateFile.getPath() + "\'",e);
            }
        }

    }

    /**
     * Builds a fresh JSON object from all fields and overwrites state.json; synchronized so two
     * threads can't write the file through this object at once. The URL key is left out when
     * blank, which the constructor then reads back as an empty string.
     */
    private synchronized void save()
    {
        JSONObject o = new JSONObject();

        try
        {
            o.put("issue_identifier",this.issueIdentifier);
            o.put("download_state",this.downloadState.getLabel());
            if(!this.originalUrl.trim().isEmpty())
            {
                o.put("original_url",this.originalUrl);
            }

            o.put("downloaded_bytes","" + this.downloadedBytes);
            o.put("last_updated",this.lastUpdated);
            o.put("total_bytes",this.totalBytes);
            o.put("downloaded_files",this.downloadedFiles);
            o.put("total_files",this.totalFiles);
            o.put("time_when_downloaded",this.timeWhenDownloaded);
            JsonFiles.writeJson(o,this.stateFile);
        }
        catch(JSONException e)
        {
            throw new RuntimeException("Could not persist \'" + this.stateFile.getPath() + "\'",e);
        }
    }

    /**
     * Replaces status, URL and both progress counters in one step and writes the file once,
     * instead of four times through the setters. The status is assigned directly, so the SUSPENDED
     * rule in setDownloadState does not apply here.
     */
    public void update(DownloadStatus downloadState,String originalUrl,long downloadedBytes, int downloadedFiles)
    {
        this.downloadState = downloadState;
        this.originalUrl   = originalUrl;
        this.downloadedBytes = (double) downloadedBytes;
        this.downloadedFiles = downloadedFiles;
        this.save();
    }

    @Override
    public long getTimestamp()
    {
        return this.timeWhenDownloaded;
    }

    public void setTimeWhenDownloaded(long timeWhenDownloaded)
    {
        this.timeWhenDownloaded = timeWhenDownloaded;
        this.save();
    }

    void setTotalBytes(long totalBytes)
    {
        this.totalBytes = totalBytes;
        this.save();
    }

    /**
     * Example in Files mode: 3 of 12 files gives 3 / 12 * 100 = 25.0; in byte mode, 512 of 2048
     * bytes also gives 25.0. A zero total yields 0 instead of dividing by zero, and DOWNLOADED
     * yields 100 whatever the counters hold.
     */
    @Override
    public double getRatio()
    {
        if(this.downloadState == DownloadStatus.DOWNLOADED)
        {
            return 100.0D;
        }
        else if(AppSettings.INSTANCE.getSettings().getDownloadNotificationType().equals("Files"))
        {
            return this.totalFiles != 0 ? (double)this.downloadedFiles / (double)this.totalFiles * 100.0D : 0.0D;
        }
        else
        {
            return this.totalBytes != 0L ? this.downloadedBytes / (double)this.totalBytes * 100.0D : 0.0D;
        }
    }

    public String getLastUpdated()
    {
        return this.lastUpdated;
    }

    @Override
    public String toString()
    {
        return "DownloadState:" + this.downloadState.getName() + " totalBytes:" + this.totalBytes + " lastUpdatedDate:" + this.lastUpdated;
    }

    void setTotalFiles(int totalFiles)
    {
        this.totalFiles = totalFiles;
        this.save();
    }

    public void setLastUpdated(String lastUpdated)
    {
        this.lastUpdated = lastUpdated;
        this.save();
    }

    /**
     * Under IssueInfo the path is the issue identifier, and the name below is the original URL.
     */
    @Override
    public String getPath()
    {
        return this.issueIdentifier;
    }

    public void setIssueIdentifier(String issueID)
    {
        this.issueIdentifier = issueID;
        this.save();
    }

    @Override
    public String getName()
    {
        return this.originalUrl;
    }

    @Override
    public DownloadStatus getType()
    {
        return this.downloadState;
    }

    /**
     * Synchronized with addDownloadedBytes so concurrent changes to the counter aren't lost;
     * volatile alone doesn't make -= atomic.
     */
    public synchronized void subtractDownloadedBytes(long bytes)
    {
        this.downloadedBytes -= (double)bytes;
        this.save();
    }

    /**
     * When the status is unchanged, nothing happens and no file write is made. Example: a
     * DOWNLOADED issue asked to become SUSPENDED stays DOWNLOADED.
     */
    public void setDownloadState(DownloadStatus downloadState)
    {
        // SUSPENDED is only accepted while a download is running
        if(this.downloadState != downloadState && (downloadState != DownloadStatus.SUSPENDED || this.downloadState == DownloadStatus.DOWNLOADING))
        {
            this.downloadState = downloadState;
            this.save();
        }

    }

    public void setOriginalUrl(String url)
    {
        this.originalUrl = url;
        this.save();
    }

    public synchronized void addDownloadedBytes(long bytes)
    {
        this.downloadedBytes += (double)bytes;
        this.save();
    }

    /**
     * Synchronized for the same reason as the byte counters, since += on a volatile int is not
     * atomic.
     */
    public synchronized void addDownloadedFiles(int files)
    {
        this.downloadedFiles += files;
        this.save();
    }
}
