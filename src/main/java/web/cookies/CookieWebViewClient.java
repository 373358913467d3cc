/*
 * A WebViewClient subclass with no overrides, so every callback keeps the default behavior.
 */
package web.cookies;

import android.webkit.WebViewClient;

public class CookieWebViewClient extends WebViewClient {

}
