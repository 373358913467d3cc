/*
 * Wires an IssueStateManager with four dependencies pulled from the AppComponent: the issue
 * repository, the event listener, the AuthManager and the device UUID. Each goes through a setter,
 * in that fixed order.
 */
package app.billing;

import dagger.MembersInjector;
import pinch.telegraafreader.core.di.AppComponent;

import pinch.telegraafreader.core.di.DeviceUuid;

public final class AuthSessionMembersInjector implements MembersInjector<IssueStateManager> {
  private final AppComponent component;

  public AuthSessionMembersInjector(AppComponent component) {
    this.component = component;
  }

  @Override
  public void injectMembers(IssueStateManager instance) {
    injectIssueRepository(instance, component.getIssueManager());
    injectEventListener(instance, component.getEventListener());
    // AuthManager holds IssueStateManager only behind a Lazy, while here the AuthManager is handed
    // over directly at injection time.
    injectUserManager(instance, component.getAuthManager());
    injectDeviceUuid(instance, component.getDeviceUuid());
  }

  /**
   * The parameters use fully qualified app.core types, so this file imports nothing for them.
   */
  public static void injectIssueRepository(IssueStateManager instance,
      app.core.IssueRepository issueRepository) {
    instance.setIssueManager(issueRepository);
  }

  public static void injectEventListener(IssueStateManager instance,
      app.core.EventListener eventListener) {
    instance.setIssueNotificationManager(eventListener);
  }

  public static void injectUserManager(IssueStateManager instance, AuthManager userManager) {
    instance.setUserManager(userManager);
  }

  public static void injectDeviceUuid(IssueStateManager instance, DeviceUuid deviceUuid) {
    instance.setUuid(deviceUuid);
  }
}
