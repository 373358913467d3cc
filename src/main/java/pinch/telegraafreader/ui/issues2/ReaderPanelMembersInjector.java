package pinch.telegraafreader.ui.issues2;

import app.analytics.AnalyticsTracker;
import app.reader.issues.IssueRepository;
import app.billing.AuthManager;
import app.billing.AuthorizationManager;

/**
 * Each method forwards one dependency to its setter unchanged; nothing here checks for null or
 * fixes an order.
 */
public final class ReaderPanelMembersInjector implements i.b<IssuesViewModel> {
  public static void injectIssueRepository(IssuesViewModel instance,
      IssueRepository issueRepository) {
    instance.setIssueRepository(issueRepository);
  }

  public static void injectAuthManager(IssuesViewModel instance,
      AuthorizationManager authManager) {
    instance.setAuthManager(authManager);
  }

  /**
   * The AuthManager arrives under the name settings and goes to setSettings as given.
   */
  public static void injectSettings(IssuesViewModel instance, AuthManager settings) {
    instance.setSettings(settings);
  }

  public static void injectTracker(IssuesViewModel instance, AnalyticsTracker tracker) {
    instance.setTracker(tracker);
  }
}
