/*
 * Fills AuthManager's package-private fields directly from the AppComponent: the lazy
 * IssueStateManager, the LoginService, the DeviceUuid, Moshi and the app as Context. moshi must be
 * set before AuthManager's constructor builds its JSON adapter, and loginService and context
 * before any login or session-token call.
 */
package app.billing;

import dagger.MembersInjector;
import pinch.telegraafreader.core.di.AppComponent;

import android.content.Context;

import pinch.telegraafreader.core.di.DeviceUuid;

import com.squareup.moshi.Moshi;
import dagger.Lazy;

public final class AuthManagerMembersInjector2 implements MembersInjector<AuthManager> {
  private final AppComponent component;

  public AuthManagerMembersInjector2(AppComponent component) {
    this.component = component;
  }

  @Override
  public void injectMembers(AuthManager instance) {
    // IssueStateManager itself receives an AuthManager (see AuthSessionMembersInjector). Passing
    // the Lazy defers obtaining it until AuthManager calls get(), which in the shown code happens
    // only in logout.
    injectListeners(instance, component.getIssueStateManagerLazy());
    injectLoginService(instance, component.getLoginService());
    injectStorage(instance, component.getDeviceUuid());
    injectMoshi(instance, component.getMoshi());
    // getApp() is stored as the Context that AuthManager uses to open the "TelegraafPrefs" file.
    injectContext(instance, component.getApp());
  }

  public static void injectListeners(AuthManager instance,
      Lazy<IssueStateManager> listeners) {
    instance.listeners = listeners;
  }

  public static void injectLoginService(AuthManager instance, LoginService loginService) {
    instance.loginService = loginService;
  }

  public static void injectStorage(AuthManager instance, DeviceUuid storage) {
    instance.storage = storage;
  }

  public static void injectMoshi(AuthManager instance, Moshi moshi) {
    instance.moshi = moshi;
  }

  public static void injectContext(AuthManager instance, Context context) {
    instance.context = context;
  }
}
