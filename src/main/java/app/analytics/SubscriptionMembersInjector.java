package app.analytics;

import app.billing.AuthManager;

public final class SubscriptionMembersInjector implements i.b<AnalyticsTracker> {
  /**
   * Goes through setUserManager, so any setter logic runs on injection.
   */
  public static void injectUserManager(AnalyticsTracker instance, AuthManager userManager) {
    instance.setUserManager(userManager);
  }
}
