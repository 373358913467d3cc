/*
 * Gives an AuthorizationManager its AuthManager and publishing API from the AppComponent.
 * injectMembers sets the AuthManager first and the API second, through the instance's setters
 * rather than field writes. Either static helper can be called on its own.
 */
package app.billing;

import dagger.MembersInjector;
import pinch.telegraafreader.core.di.AppComponent;

import pinch.telegraafreader.network.REPDigitalPublishingApi;

public final class AuthManagerMembersInjector implements MembersInjector<AuthorizationManager> {
  private final AppComponent component;

  public AuthManagerMembersInjector(AppComponent component) {
    this.component = component;
  }

  @Override
  public void injectMembers(AuthorizationManager instance) {
    injectUserManager(instance, component.getAuthManager());
    injectPublishingApi(instance, component.getPublishingApi());
  }

  public static void injectUserManager(AuthorizationManager instance,
      AuthManager userManager) {
    instance.setUserManager(userManager);
  }

  public static void injectPublishingApi(AuthorizationManager instance,
      REPDigitalPublishingApi publishingApi) {
    instance.setPublishingApi(publishingApi);
  }
}
