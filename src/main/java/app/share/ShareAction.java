/*
 * Parses a share request's query string into a target and its message parts, then builds a portal
 * share link for the issue's current page. The link and the message go to the handler that matches
 * the target. The constructor reads all parameters once, and share rebuilds the link on each call
 * from IssueState's current page number.
 */
package app.share;

import static com.valtalia.enews.protocol.internal.InternalUrlHandler.getParentUri;
import static com.valtalia.enews.protocol.internal.InternalUrlHandler.getQueryParameter;

import android.content.Context;

import app.article.Issue;
import app.article.PageInfo;
import app.cache.IssueState;
import app.settings.AppSettings;
import app.share.handlers.EmailShareHandler;
import app.share.handlers.FacebookShareHandler;
import app.share.handlers.TwitterShareHandler;
import app.share.handlers.UnknownShareHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShareAction {
    /**
     * Every unrecognized target name maps to UNKNOWN, whose handler only shows a message.
     */
    public enum ShareTarget {
        MAIL,
        TWITTER,
        FACEBOOK,
        UNKNOWN
    }

    private final String contextArticle;
    private final String contextPage;
    private final ShareTarget target;
    private final String subject;
    private final String body;
    private final String title;

    public ShareAction(String queryString) {
        String target = getQueryParameter(queryString, "target");
        // The match is case-sensitive, so for example "Twitter" falls through to UNKNOWN.
        if (target.equals("twitter")) {
            this.target = ShareTarget.TWITTER;
        } else if (target.equals("facebook")) {
            this.target = ShareTarget.FACEBOOK;
        } else if (target.equals("email")) {
            this.target = ShareTarget.MAIL;
        } else {
            this.target = ShareTarget.UNKNOWN;
        }

        subject = getQueryParameter(queryString, "subject");
        body = getQueryParameter(queryString, "body");
        title = getQueryParameter(queryString, "title");
        contextPage = getQueryParameter(queryString, "contextPage");
        contextArticle = getQueryParameter(queryString, "contextArticle");
    }

    private String buildShareUrl(Context context, Issue issue) {
        // IssueState's current page number picks a PageInfo, whose own page number then selects
        // the portrait page path.
        PageInfo pageInfo = issue.getPages().get(IssueState.getPageNumber());
        // Anything after the first '?' in the store name is dropped before getParentUri takes the
        // parent location.
        String issueBaseUrl = getParentUri(issue.getIssueStore().getName().split("\\?")[0]).toString();
        String epubPortraitPath = issue.getPortraitPages().get(pageInfo.getPageNumber());
        String epubPath = "";
        try {
            // The whole location is URL-encoded so it travels as one query value; for example,
            // "a/b c" becomes "a%2Fb+c".
            epubPath = URLEncoder.encode(issueBaseUrl + epubPortraitPath, "UTF-8");
        } catch (UnsupportedEncodingException e) {}
        // contextPage and contextArticle are appended unencoded, as received, after the portal
        // URL.
        return AppSettings.INSTANCE.getSettings().getPortalUrl() + "share?epub="+epubPath+"&page="+contextPage+"&article="+contextArticle;
    }

    public void share(Context context, Issue issue) {
        String shareUrl = buildShareUrl(context, issue);
        // Every "{title}" placeholder in the subject is replaced by the title, or by nothing for a
        // link without one. The result becomes the handler's subject.
        String shownTitle = title != null ? title : "";
        String shareTitle = subject.replace("{title}", shownTitle);

        createHandler().share(context, shownTitle, shareTitle, body, shareUrl);
    }

    private ShareHandler createHandler() {
        switch (target) {
            case TWITTER:
                return new TwitterShareHandler();
            case FACEBOOK:
                return new FacebookShareHandler();
            case MAIL:
                return new EmailShareHandler();
            default:
                return new UnknownShareHandler();
        }
    }
}
