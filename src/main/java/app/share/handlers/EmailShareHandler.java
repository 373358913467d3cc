/*
 * Builds an HTML mail body from the comment template and offers it through a chooser restricted by
 * the message/rfc822 type. When no mail app handles the request, it shows a short toast instead.
 */
package app.share.handlers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.Toast;

import app.resource.Strings;
import app.share.ShareHandler;

public class EmailShareHandler implements ShareHandler {

    @Override
    public void share(Context context, String title, String subject, String comment, String url) {
        // For example, "Read {title}{newline}{url}" with title "T" and url "u" gives "Read T<br
        // />", a newline, then a link to u. Html.fromHtml then turns this into styled text.
        String shareContent = comment.replaceAll("\\{newline\\}", "<br />\n")
                .replace("{title}", title)
                .replaceAll("\\{url\\}", "<a href=\"" + url + "\">" + url + "</a>\n");

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(shareContent));

        try {
            context.startActivity(Intent.createChooser(intent, context.getString(Strings.send_email)));
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(context, context.getString(Strings.no_email_client), Toast.LENGTH_SHORT).show();
        }
    }
}
