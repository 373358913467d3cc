/*
 * Supplies IssuesViewModel with four dependencies from the AppComponent: IssueRepository,
 * AuthorizationManager, AuthManager and AnalyticsTracker, set in that order through setters.
 */
package pinch.telegraafreader.ui.issues2;

import dagger.MembersInjector;
import pinch.telegraafreader.core.di.AppComponent;

import app.analytics.AnalyticsTracker;
import app.issues.IssueRepository;
import app.billing.AuthManager;
import app.billing.AuthorizationManager;

public final class ReaderPanelMembersInjector implements MembersInjector<IssuesViewModel> {
  private final AppComponent component;

  public ReaderPanelMembersInjector(AppComponent component) {
    this.component = component;
  }

  @Override
  public void injectMembers(IssuesViewModel instance) {
    injectIssueRepository(instance, component.getIssueRepository());
    // Mind the mapping: getAuthorizationManager goes to setAuthManager, while getAuthManager, two
    // lines down, goes through injectSettings to setAuthSessionManager.
    injectAuthManager(instance, component.getAuthorizationManager());
    injectSettings(instance, component.getAuthManager());
    injectTracker(instance, component.getAnalyticsTracker());
  }

  public static void injectIssueRepository(IssuesViewModel instance,
      IssueRepository issueRepository) {
    instance.setIssueRepository(issueRepository);
  }

  public static void injectAuthManager(IssuesViewModel instance,
      AuthorizationManager authManager) {
    instance.setAuthManager(authManager);
  }

  /**
   * The parameter named settings is the AuthManager from getAuthManager.
   */
  public static void injectSettings(IssuesViewModel instance, AuthManager settings) {
    instance.setAuthSessionManager(settings);
  }

  public static void injectTracker(IssuesViewModel instance, AnalyticsTracker tracker) {
    instance.setTracker(tracker);
  }
}
