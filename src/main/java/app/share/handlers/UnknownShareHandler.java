/*
 * Handles any unrecognized target by showing a short toast; nothing is shared.
 */
package app.share.handlers;

import android.content.Context;
import android.widget.Toast;

import app.resource.Strings;
import app.share.ShareHandler;

public class UnknownShareHandler implements ShareHandler {

    @Override
    public void share(Context context, String title, String subject, String comment, String url) {
        Toast.makeText(context, context.getString(Strings.unknown_social_media), Toast.LENGTH_SHORT).show();
    }
}
