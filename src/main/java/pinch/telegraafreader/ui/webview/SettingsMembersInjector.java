/*
 * Gives WebViewModel the AuthManager from the AppComponent through setUserManager. This is the
 * only dependency injected here.
 */
package pinch.telegraafreader.ui.webview;

import app.billing.AuthManager;
import dagger.MembersInjector;
import pinch.telegraafreader.core.di.AppComponent;

public final class SettingsMembersInjector implements MembersInjector<WebViewModel> {
  private final AppComponent component;

  public SettingsMembersInjector(AppComponent component) {
    this.component = component;
  }

  @Override
  public void injectMembers(WebViewModel instance) {
    injectUserManager(instance, component.getAuthManager());
  }

  public static void injectUserManager(WebViewModel instance, AuthManager userManager) {
    instance.setUserManager(userManager);
  }
}
