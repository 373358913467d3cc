/*
 * Fetches a URL over HttpURLConnection into a file and reports the outcome as Success, NotModified
 * or Failure. download and downloadIfChanged both go through fetchToFile. The first writes to a
 * StorageManager temporary file and renames it onto the target. The second deletes the target,
 * writes it directly and sends the etag as If-None-Match. Each attempt opens a fresh GET that
 * accepts gzip, adds a Range header when the output already exists, and applies the caller's
 * headers. I/O errors are retried for up to three attempts with growing pauses, while a rejected
 * HTTP status returns at once.
 */
package app.download;

import android.util.Log;

import app.settings.AppSettings;
import app.storage.StorageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class DownloaderXhr {

    /**
     * The setting value is multiplied by 1000, so 30 becomes 30000 ms for both the connect and
     * read timeouts. It is read once when the class loads, so later changes to the setting do not
     * reach it.
     */
    private static final int TIMEOUT_MILLIS = AppSettings.INSTANCE.getSettings().getNetworkRequestTimeoutLimit() * 1000;
    /**
     * Outcome of fetchToFile is Success, NotModified or Failure, and callers tell them apart with
     * instanceof. These are non-static inner classes, so creating one needs a DownloaderXhr
     * instance.
     */
    public interface Result{}
    /**
     * Carries the response's Etag and Last-Modified header values, each null when the server did
     * not send that header.
     */
    public class Success implements Result{
        public String etag;
        public String lastModified;

        public Success(String etag, String lastModified) {
            this.etag = etag;
            this.lastModified = lastModified;
        }
    }
    public class NotModified implements Result{}
    /**
     * code holds the HTTP status of a rejected response, or -1 after the I/O attempts are used up;
     * detail is only filled on the -1 path.
     */
    public class Failure implements Result{
        public String message;
        public int code;
        public String detail;

        public Failure(String message, int code) {
            this.message = message;
            this.code = code;
        }

        public Failure(String message, int code, String detail) {
            this.message = message;
            this.code = code;
            this.detail = detail;
        }
    }

    /**
     * One buffer per instance, reused by every call on this object and filled to 8192 bytes before
     * each write.
     */
    private byte[] buffer = new byte[8192];

    public Result download(String url, Map<String,String> requestProperties, File file) {
        return this.fetchToFile(url, null, requestProperties, file, true);
    }

    /**
     * Passes temp=false, so the body goes straight into file instead of through a temporary file.
     */
    public Result downloadIfChanged(String url, String etag, Map<String,String> requestProperties, File file) {
        return this.fetchToFile(url, etag, requestProperties, file, false);
    }

    public Result fetchToFile(String url, String etag, Map<String,String> requestProperties, File file, boolean temp) {
        // With temp, a temporary file is written and later renamed onto file; otherwise file is
        // deleted and used as the output itself.
        File out = temp
                ? StorageManager.getInstance().toTempFile(file)
                : file.delete() ? file : file;
        out.getParentFile().mkdirs();
        IOException error = null;
        boolean shouldRetry = false;
        int tries = 0;
        FileOutputStream outStream = null;

        //try maximum 3 times
        while(true) {
            // Reset at the start of each attempt, so only a failure inside this attempt can turn
            // retries off.
            shouldRetry = true;
            try {
                URL url2;
                try {
                    url2 = new URL(url);
                }
                catch (IOException ex) {
                    // a malformed URL is not retried
                    shouldRetry = false;
                    throw ex;
                }
                HttpURLConnection conn;
                try {
                    conn = (HttpURLConnection) url2.openConnection();
                    conn.setRequestProperty("Accept-Encoding", "gzip");
                    if (etag != null) conn.setRequestProperty("If-None-Match", etag);
                    conn.setConnectTimeout(TIMEOUT_MILLIS);
                    conn.setReadTimeout(TIMEOUT_MILLIS);
                    conn.setRequestMethod("GET");
                    // Output left by an earlier attempt is resumed by asking only for bytes from
                    // its current length, e.g. "bytes=4096-" after 4096 bytes.
                    if (out.exists()) {
                        conn.setRequestProperty("Range", "bytes=" + out.length() + "-");
                    }
                    // Caller properties are set last, so they replace the Accept-Encoding, Range
                    // or If-None-Match values above when they use the same header name.
                    if (requestProperties != null && !requestProperties.isEmpty()) {
                        for (Map.Entry<String,String> entry : requestProperties.entrySet()) {
                            conn.setRequestProperty(entry.getKey(), entry.getValue());
                        }
                    }
                    conn.connect();
                    int ret = conn.getResponseCode();
                    if (ret == 304) {  // Not Modified
                        return new NotModified();
                    }
                    // Accepts 200, or 206 only when there is existing output to append to; any
                    // other status returns a Failure at once, without retrying.
                    if (ret != 200 && (ret != 206 || !out.exists())) {
                        String s = "HTTP request failed with response code=" + ret + ": " + url2;
                        return new Failure(s, ret);
                    }
                }
                catch (IOException ex) {
                    throw ex;
                }

                InputStream in = null;
                try {
                    in = conn.getInputStream();
                    //gzip support
                    if ("gzip".equalsIgnoreCase(conn.getHeaderField("Content-Encoding"))
                            && (
                            "chunked".equals(conn.getHeaderField("Transfer-Encoding"))
                            || conn.getContentLength() > 0
                            || "chunked".equals(conn.getHeaderField("Transfer-Encoding")))) {
                        in = new GZIPInputStream(in, 8192);
                    }
                    // Appends only to a resumed part: a 200 brings the whole file again.
                    outStream = new FileOutputStream(out, conn.getResponseCode() == 206);
                    // offset counts bytes waiting in buffer. For example, a 10000-byte body fills
                    // and writes 8192 bytes, then the last 1808 are written when read returns -1.
                    int offset = 0;
                    while (true) {
                        int count = in.read(buffer, offset, 8192 - offset);
                        if (count <= -1) {
                            outStream.write(buffer, 0, offset);
                            break;
                        }
                        offset += count;
                        // write the buffer out once it is full
                        if (offset == 8192) {
                            try {
                                outStream.write(buffer, 0, 8192);
                            }
                            catch (IOException ex) {
                                // a failed write of a full buffer is not retried
                                shouldRetry = false;
                                throw ex;
                            }
                            offset = 0;
                        }
                    }
                }
                catch (Throwable t) {
                    // Closes both streams and rethrows; an IOException then reaches the retry
                    // logic below, while any other Throwable leaves the method.
                    if (in != null) {
                        in.close();
                    }
                    if (outStream != null) {
                        outStream.close();
                    }
                    throw t;
                }
                if (in != null) {
                    in.close();
                }
                outStream.close();
                String etagHeader = conn.getHeaderField("Etag");
                String lastModifiedHeader = conn.getHeaderField("Last-Modified");
                file.getParentFile().mkdirs();
                // move the temporary download to its final place
                if (out != file) {
                    out.renameTo(file);
                }
                return new Success(etagHeader, lastModifiedHeader);
            }
            catch (IOException ex) {
                // Any I/O failure from any step of the attempt lands here and is kept for the
                // final log and Failure.
                error = ex;
            }
            tries++;
            shouldRetry = tries < 3 && shouldRetry;
            //retry?
            if (shouldRetry) {
                // The pause grows with the attempt count: 5000 ms after the first failure, 10000
                // ms after the second.
                long waitSeconds = tries * 5000L;
                Log.e(this.getClass().toString(), "Retrying in " + waitSeconds + " seconds to download after something went wrong with attempt " + tries + " out of 3", error);
                try {
                    Thread.sleep(waitSeconds);
                }
                catch (InterruptedException e) {
                    // An interrupted pause ends the attempts and falls through to the Failure
                    // return.
                    break;
                }
            }
            else {
                break;
            }
        }

        // With temp=false the output is the target file itself, so the partial copy is removed; a
        // temporary file is left in place.
        if (!temp) {
            out.delete();
        }

        Log.e(DownloaderXhr.class.toString(),"Something went wrong while downloading and storing", error);
        // -1 marks a failure caused by an exception rather than by an HTTP status.
        return new Failure("Something went wrong while downloading and storing: " + error.getMessage(), -1, error.toString());
    }
}
