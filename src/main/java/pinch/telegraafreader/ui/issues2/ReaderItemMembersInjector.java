package pinch.telegraafreader.ui.issues2;

public final class ReaderItemMembersInjector implements i.b<IssuesFragment> {
  /**
   * Goes through setIssueViewManager, so any logic in that setter runs on injection.
   */
  public static void injectIssueViewManager(IssuesFragment instance,
      h.b.a.c.f_2 issueViewManager) {
    instance.setIssueViewManager(issueViewManager);
  }
}
