/*
 * Gives REPIssuesFragment the ArticleNavigator from the AppComponent through setIssueViewManager.
 * This is the only dependency injected here.
 */
package pinch.telegraafreader.ui.issues2;

import dagger.MembersInjector;
import pinch.telegraafreader.core.di.AppComponent;

import app.core.ArticleNavigator;

public final class ReaderItemMembersInjector implements MembersInjector<REPIssuesFragment> {
  private final AppComponent component;

  public ReaderItemMembersInjector(AppComponent component) {
    this.component = component;
  }

  @Override
  public void injectMembers(REPIssuesFragment instance) {
    // The component is queried on each call.
    injectIssueViewManager(instance, component.getArticleNavigator());
  }

  public static void injectIssueViewManager(REPIssuesFragment instance,
      ArticleNavigator issueViewManager) {
    instance.setIssueViewManager(issueViewManager);
  }
}
