/*
 * Supplies IssueListViewModel with the IssueRepository and the AnalyticsTracker from the
 * AppComponent, setting the repository first, through setters.
 */
package pinch.telegraafreader.ui.issues3;

import app.analytics.AnalyticsTracker;
import app.issues.IssueRepository;
import dagger.MembersInjector;
import pinch.telegraafreader.core.di.AppComponent;

public final class CatalogPanelMembersInjector implements MembersInjector<IssueListViewModel> {
  private final AppComponent component;

  public CatalogPanelMembersInjector(AppComponent component) {
    this.component = component;
  }

  @Override
  public void injectMembers(IssueListViewModel instance) {
    injectIssueRepository(instance, component.getIssueRepository());
    // The tracker comes from the same getAnalyticsTracker getter that ReaderPanelMembersInjector
    // uses for IssuesViewModel.
    injectTracker(instance, component.getAnalyticsTracker());
  }

  public static void injectIssueRepository(IssueListViewModel instance,
      IssueRepository issueRepository) {
    instance.setIssueRepository(issueRepository);
  }

  public static void injectTracker(IssueListViewModel instance, AnalyticsTracker tracker) {
    instance.setTracker(tracker);
  }
}
