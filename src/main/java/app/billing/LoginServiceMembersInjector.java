package app.billing;

import nl.lantabex.nativelogin.nativelogin.AccountService;

import pinch.telegraafreader.network.REPDigitalPublishingApi;

/**
 * Writes fields directly, so accountService, api and store must stay non-private in app.billing.
 */
public final class LoginServiceMembersInjector implements i.b<LoginService> {
  public static void injectAccountService(LoginService instance,
      AccountService accountService) {
    instance.accountService = accountService;
  }

  public static void injectApi(LoginService instance, REPDigitalPublishingApi api) {
    instance.api = api;
  }

  public static void injectStore(LoginService instance, EditionManager store) {
    instance.store = store;
  }
}
