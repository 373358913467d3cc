/*
 * Gives REPLibraryFragment the ArticleNavigator from the AppComponent through setIssueViewManager.
 * This is the only dependency injected here.
 */
package pinch.telegraafreader.ui.issues3;

import app.core.ArticleNavigator;
import dagger.MembersInjector;
import pinch.telegraafreader.core.di.AppComponent;

public final class CatalogItemMembersInjector implements MembersInjector<REPLibraryFragment> {
  private final AppComponent component;

  public CatalogItemMembersInjector(AppComponent component) {
    this.component = component;
  }

  @Override
  public void injectMembers(REPLibraryFragment instance) {
    // The component is queried on each call.
    injectIssueViewManager(instance, component.getArticleNavigator());
  }

  public static void injectIssueViewManager(REPLibraryFragment instance,
      ArticleNavigator issueViewManager) {
    instance.setIssueViewManager(issueViewManager);
  }
}
