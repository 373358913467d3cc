/*
 * Bridges the java.net cookie hook to the platform CookieManager: get reads the stored cookie
 * string for the URI, and put stores every Set-Cookie value from a response.
 */
package web.cookies;

import android.webkit.CookieManager;

import java.net.CookieHandler;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Lets java.net connections send and keep the cookies of the WebViews, so that downloads carry
 * the same session.
 */
public class WebViewCookieHandler extends CookieHandler {

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) {
        String cookies = CookieManager.getInstance().getCookie(uri.toString());
        if (cookies == null) {
            // With no stored cookies an empty map comes back, so no Cookie header is added; the
            // request's own headers are not read.
            return Collections.emptyMap();
        }
        return Collections.singletonMap("Cookie", Collections.singletonList(cookies));
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) {
        for (Map.Entry<String, List<String>> header : responseHeaders.entrySet()) {
            // Header names match in any case, e.g. set-cookie.
            if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                for (String cookie : header.getValue()) {
                    CookieManager.getInstance().setCookie(uri.toString(), cookie);
                }
            }
        }
    }
}
