/*
 * Writes LoginService's package-private fields straight from the AppComponent: the AccountService,
 * the publishing API and the EditionManager, in that order. Because these are field writes, the
 * fields must stay visible to this package.
 */
package app.billing;

import dagger.MembersInjector;
import pinch.telegraafreader.core.di.AppComponent;

import nl.lantabex.nativelogin.nativelogin.AccountService;

import pinch.telegraafreader.network.REPDigitalPublishingApi;

public final class LoginServiceMembersInjector implements MembersInjector<LoginService> {
  private final AppComponent component;

  public LoginServiceMembersInjector(AppComponent component) {
    this.component = component;
  }

  @Override
  public void injectMembers(LoginService instance) {
    // accountService must be set before login or fetchToken is subscribed, since both call it
    // directly; api is needed by hasReceipt in the same way.
    injectAccountService(instance, component.getAccountService());
    injectApi(instance, component.getPublishingApi());
    injectStore(instance, component.getEditionManager());
  }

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
