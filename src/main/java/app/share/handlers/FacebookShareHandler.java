/*
 * Sends the link alone to a Facebook app found among the activities that accept plain text. The
 * intent is pinned to that app's package so no chooser appears. When no match is found, it shows a
 * short toast.
 */
package app.share.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import app.resource.Strings;
import app.share.ShareHandler;

import java.util.List;

public class FacebookShareHandler implements ShareHandler {

    @Override
    public void share(Context context, String title, String subject, String comment, String url) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        boolean hasFacebookAppInstalled = false;

        final PackageManager manager = context.getPackageManager();
        // Lists every installed activity that accepts the ACTION_SEND text/plain intent.
        final List<ResolveInfo> matches = manager.queryIntentActivities(intent, 0);

        if (!matches.isEmpty()) {
            for (final ResolveInfo info : matches) {
                // The first activity whose package or class name starts with "com.facebook." is
                // chosen, and the loop stops there.
                if (info.activityInfo.packageName.startsWith("com.facebook.") || info.activityInfo.name.startsWith("com.facebook.")) {
                    intent.putExtra(Intent.EXTRA_TEXT, url);
                    intent.setPackage(info.activityInfo.packageName);
                    hasFacebookAppInstalled = true;
                    break;
                }
            }
        }

        if (hasFacebookAppInstalled) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, context.getString(Strings.no_facebook_client), Toast.LENGTH_SHORT).show();
        }
    }
}
