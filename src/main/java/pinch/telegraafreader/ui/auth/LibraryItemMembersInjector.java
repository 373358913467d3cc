package pinch.telegraafreader.ui.auth;

import app.billing.AutoDeleteManager;
import app.billing.IssueStateManager;
import app.billing.PurchaseManager;

/**
 * Each dependency goes through a setter, so any setter logic runs during injection.
 */
public final class LibraryItemMembersInjector implements i.b<AuthDialogFragment> {
  public static void injectPurchaseManager(AuthDialogFragment instance,
      PurchaseManager purchaseManager) {
    instance.setPurchaseManager(purchaseManager);
  }

  public static void injectIssueStateManager(AuthDialogFragment instance,
      IssueStateManager issueStateManager) {
    instance.setIssueStateManager(issueStateManager);
  }

  /**
   * dialogState is an AutoDeleteManager, passed to setDialogState as is.
   */
  public static void injectDialogState(AuthDialogFragment instance,
      AutoDeleteManager dialogState) {
    instance.setDialogState(dialogState);
  }
}
