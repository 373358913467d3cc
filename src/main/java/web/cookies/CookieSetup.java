/*
 * Turns on cookie support at startup: WebView's CookieManager is set to accept cookies, and a
 * WebViewCookieHandler becomes the process-wide java.net CookieHandler default used by
 * HttpURLConnection.
 */
package web.cookies;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.net.CookieHandler;

public enum CookieSetup {

  INSTANCE;

  public void init(Context context){
    enableCookies(context);
  }

  private void enableCookies(Context context) {
    //initial setup for webview cookies, CookieSyncManager is only created below Lollipop

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      CookieSyncManager.createInstance(context.getApplicationContext());
    }

    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);

    CookieHandler.setDefault(new WebViewCookieHandler());

  }

}
