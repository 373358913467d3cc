package pinch.telegraafreader.ui.issues3;

public final class CatalogItemMembersInjector implements i.b<LibraryFragment> {
  /**
   * Goes through setIssueViewManager, so any logic in that setter runs on injection.
   */
  public static void injectIssueViewManager(LibraryFragment instance,
      h.b.a.c.f_2 issueViewManager) {
    instance.setIssueViewManager(issueViewManager);
  }
}
