/*
 * Gives an AnalyticsTracker its AuthManager. injectMembers fetches the AuthManager from the stored
 * AppComponent and hands it to the static helper, which calls setUserManager.
 */
package app.analytics;

import dagger.MembersInjector;
import pinch.telegraafreader.core.di.AppComponent;

import app.billing.AuthManager;

public final class SubscriptionMembersInjector implements MembersInjector<AnalyticsTracker> {
  private final AppComponent component;

  public SubscriptionMembersInjector(AppComponent component) {
    this.component = component;
  }

  @Override
  public void injectMembers(AnalyticsTracker instance) {
    // The component is queried on every call, so each tracker gets whatever getAuthManager returns
    // at that moment.
    injectUserManager(instance, component.getAuthManager());
  }

  public static void injectUserManager(AnalyticsTracker instance, AuthManager userManager) {
    instance.setUserManager(userManager);
  }
}
