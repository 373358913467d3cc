/*
 * Read-only issue summary: name, DownloadStatus, path, timestamp and ratio.
 */
package app.core;

import app.article.DownloadStatus;

public interface IssueInfo {
    String getName();

    DownloadStatus getType();

    String getPath();

    long getTimestamp();

    double getRatio();
}
