package pinch.telegraafreader.ui.auth;

import pinch.telegraafreader.storage.room.REPRoomDatabase;

import app.billing.AuthManager;
import app.billing.PurchaseManager;

/**
 * Static helpers only; each forwards one dependency to the matching setter with no null check.
 */
public final class LibraryPanelMembersInjector implements i.b<AuthViewModel> {
  public static void injectDatabase(AuthViewModel instance, REPRoomDatabase database) {
    instance.setDatabase(database);
  }

  public static void injectPurchaseManager(AuthViewModel instance,
      PurchaseManager purchaseManager) {
    instance.setPurchaseManager(purchaseManager);
  }

  public static void injectUserManager(AuthViewModel instance, AuthManager userManager) {
    instance.setUserManager(userManager);
  }
}
