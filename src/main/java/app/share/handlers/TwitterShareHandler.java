/*
 * Opens the Twitter web intent page with the link and subject filled in. It hands the URL to
 * whatever app views such links.
 */
package app.share.handlers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.share.ShareHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TwitterShareHandler implements ShareHandler {

    @Override
    public void share(Context context, String title, String subject, String comment, String url) {
        String encodedUrl = "";
        String encodedSubject = "";
        try {
            // Both values are encoded so that '&' or spaces cannot break the query; UTF-8 is
            // always supported, so the empty defaults are not reached.
            encodedUrl = URLEncoder.encode(url, "UTF-8");
            encodedSubject = URLEncoder.encode(subject, "UTF-8");
        } catch (UnsupportedEncodingException e) {}

        String tweetUrl = "http://www.twitter.com/intent/tweet?url=" + encodedUrl + "&text=" + encodedSubject;
        Intent openTwitterInBrowser = new Intent(Intent.ACTION_VIEW);
        openTwitterInBrowser.setData(Uri.parse(tweetUrl));
        context.startActivity(openTwitterInBrowser);
    }
}
