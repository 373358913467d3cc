/*
 * Gives AuthPresenter the AuthManager from the AppComponent through setUserManager. This is the
 * only dependency injected here.
 */
package pinch.telegraafreader.ui.main;

import app.billing.AuthManager;
import dagger.MembersInjector;
import pinch.telegraafreader.core.di.AppComponent;

public final class MainPanelMembersInjector implements MembersInjector<AuthPresenter> {
  private final AppComponent component;

  public MainPanelMembersInjector(AppComponent component) {
    this.component = component;
  }

  @Override
  public void injectMembers(AuthPresenter instance) {
    injectUserManager(instance, component.getAuthManager());
  }

  public static void injectUserManager(AuthPresenter instance, AuthManager userManager) {
    instance.setUserManager(userManager);
  }
}
