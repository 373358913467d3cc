package app.billing;

import pinch.telegraafreader.core.di.DeviceUuid;

/**
 * Four dependencies, each handed to its setter as given. None is checked for null here.
 */
public final class AuthSessionMembersInjector implements i.b<IssueStateManager> {
  public static void injectIssueRepository(IssueStateManager instance,
      h.b.a.c.d issueRepository) {
    instance.setIssueRepository(issueRepository);
  }

  public static void injectEventListener(IssueStateManager instance,
      h.b.a.c.e eventListener) {
    instance.setEventListener(eventListener);
  }

  public static void injectUserManager(IssueStateManager instance, AuthManager userManager) {
    instance.setUserManager(userManager);
  }

  public static void injectDeviceUuid(IssueStateManager instance, DeviceUuid deviceUuid) {
    instance.setDeviceUuid(deviceUuid);
  }
}
