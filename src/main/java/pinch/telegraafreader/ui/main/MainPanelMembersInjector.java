package pinch.telegraafreader.ui.main;

import app.billing.AuthManager;

public final class MainPanelMembersInjector implements i.b<AuthPresenter> {
  /**
   * Goes through setUserManager, so any setter logic runs on injection.
   */
  public static void injectUserManager(AuthPresenter instance, AuthManager userManager) {
    instance.setUserManager(userManager);
  }
}
