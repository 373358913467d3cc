package pinch.telegraafreader.ui.issues3;

import app.analytics.AnalyticsTracker;
import app.reader.issues.IssueRepository;

/**
 * Forwards the repository and tracker through setters; neither is checked for null here.
 */
public final class CatalogPanelMembersInjector implements i.b<IssueListViewModel> {
  public static void injectIssueRepository(IssueListViewModel instance,
      IssueRepository issueRepository) {
    instance.setIssueRepository(issueRepository);
  }

  public static void injectTracker(IssueListViewModel instance, AnalyticsTracker tracker) {
    instance.setTracker(tracker);
  }
}
