/*
 * Supplies REPAuthorizationDialogViewModel with the Room database, a PurchaseManager and the
 * AuthManager from the AppComponent, setting them in that order.
 */
package pinch.telegraafreader.ui.auth;

import pinch.telegraafreader.storage.room.REPRoomDatabase;

import app.billing.AuthManager;
import app.billing.PurchaseManager;
import dagger.MembersInjector;
import pinch.telegraafreader.core.di.AppComponent;

/**
 * Each helper forwards one dependency to the matching setter with no null check.
 */
public final class LibraryPanelMembersInjector implements MembersInjector<REPAuthorizationDialogViewModel> {
  private final AppComponent component;

  public LibraryPanelMembersInjector(AppComponent component) {
    this.component = component;
  }

  @Override
  public void injectMembers(REPAuthorizationDialogViewModel instance) {
    // The component is queried on each injectMembers call, not once in the constructor.
    injectDatabase(instance, component.getDatabase());
    injectPurchaseManager(instance, component.getPurchaseManager());
    // The AuthManager goes to setUserManager; all stored user state it exposes comes from its
    // "user-data" preferences.
    injectUserManager(instance, component.getAuthManager());
  }

  public static void injectDatabase(REPAuthorizationDialogViewModel instance, REPRoomDatabase database) {
    instance.setDatabase(database);
  }

  public static void injectPurchaseManager(REPAuthorizationDialogViewModel instance,
      PurchaseManager purchaseManager) {
    instance.setPurchaseManager(purchaseManager);
  }

  public static void injectUserManager(REPAuthorizationDialogViewModel instance, AuthManager userManager) {
    instance.setUserManager(userManager);
  }
}
