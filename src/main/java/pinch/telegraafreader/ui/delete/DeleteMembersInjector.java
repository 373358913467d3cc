package pinch.telegraafreader.ui.delete;

import app.billing.AutoDeleteManager;

public final class DeleteMembersInjector implements i.b<AutoDeleteViewModel> {
  /**
   * Goes through setAutoDeleteManager, so any setter logic runs on injection.
   */
  public static void injectAutoDeleteManager(AutoDeleteViewModel instance,
      AutoDeleteManager autoDeleteManager) {
    instance.setAutoDeleteManager(autoDeleteManager);
  }
}
