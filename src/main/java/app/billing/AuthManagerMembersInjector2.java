package app.billing;

import android.content.Context;

import pinch.telegraafreader.core.di.DeviceUuid;

import com.squareup.moshi.l_2;

public final class AuthManagerMembersInjector2 implements i.b<AuthManager> {
  /**
   * All five fields are written directly. moshi must be set before the constructor reads it, or
   * authAdapter creation fails.
   */
  public static void injectListeners(AuthManager instance,
      i.a<IssueStateManager> listeners) {
    instance.listeners = listeners;
  }

  public static void injectLoginService(AuthManager instance, LoginService loginService) {
    instance.loginService = loginService;
  }

  public static void injectStorage(AuthManager instance, DeviceUuid storage) {
    instance.storage = storage;
  }

  public static void injectMoshi(AuthManager instance, l_2 moshi) {
    instance.moshi = moshi;
  }

  public static void injectContext(AuthManager instance, Context context) {
    instance.context = context;
  }
}
