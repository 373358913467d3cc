package app.billing;

import pinch.telegraafreader.network.REPDigitalPublishingApi;

/**
 * Both dependencies go through setters unchanged, with no null checks here.
 */
public final class AuthManagerMembersInjector implements i.b<AuthorizationManager> {
  public static void injectUserManager(AuthorizationManager instance,
      AuthManager userManager) {
    instance.setUserManager(userManager);
  }

  public static void injectPublishingApi(AuthorizationManager instance,
      REPDigitalPublishingApi publishingApi) {
    instance.setPublishingApi(publishingApi);
  }
}
