package pinch.telegraafreader.ui.webview;

import app.billing.AuthManager;

public final class SettingsMembersInjector implements i.b<WebViewModel> {
  /**
   * Goes through setUserManager, so any setter logic runs on injection.
   */
  public static void injectUserManager(WebViewModel instance, AuthManager userManager) {
    instance.setUserManager(userManager);
  }
}
