/*
 * Supplies REPAuthorizationDialogFragment with a PurchaseManager, an IssueStateManager and an
 * AutoDeleteManager from the AppComponent. Each goes through a setter, in that order, and every
 * helper can also be called alone.
 */
package pinch.telegraafreader.ui.auth;

import dagger.MembersInjector;
import pinch.telegraafreader.core.di.AppComponent;

import app.billing.AutoDeleteManager;
import app.billing.IssueStateManager;
import app.billing.PurchaseManager;

public final class LibraryItemMembersInjector implements MembersInjector<REPAuthorizationDialogFragment> {
  private final AppComponent component;

  public LibraryItemMembersInjector(AppComponent component) {
    this.component = component;
  }

  @Override
  public void injectMembers(REPAuthorizationDialogFragment instance) {
    // Each getter is called afresh on every injection, so a recreated fragment that is injected
    // again receives whatever the component returns at that time.
    injectPurchaseManager(instance, component.getPurchaseManager());
    injectIssueStateManager(instance, component.getIssueStateManager());
    // getAutoDeleteManager's result goes through the helper named injectDialogState.
    injectDialogState(instance, component.getAutoDeleteManager());
  }

  public static void injectPurchaseManager(REPAuthorizationDialogFragment instance,
      PurchaseManager purchaseManager) {
    instance.setPurchaseManager(purchaseManager);
  }

  public static void injectIssueStateManager(REPAuthorizationDialogFragment instance,
      IssueStateManager issueStateManager) {
    instance.setIssueStateManager(issueStateManager);
  }

  /**
   * dialogState is an AutoDeleteManager, passed to setAutoDeleteManager as is.
   */
  public static void injectDialogState(REPAuthorizationDialogFragment instance,
      AutoDeleteManager dialogState) {
    instance.setAutoDeleteManager(dialogState);
  }
}
