/*
 * Gives an AutoDeleteViewModel its AutoDeleteManager, taken from the AppComponent each time
 * injectMembers runs.
 */
package pinch.telegraafreader.ui.delete;

import app.billing.AutoDeleteManager;
import dagger.MembersInjector;
import pinch.telegraafreader.core.di.AppComponent;

public final class DeleteMembersInjector implements MembersInjector<AutoDeleteViewModel> {
  private final AppComponent component;

  public DeleteMembersInjector(AppComponent component) {
    this.component = component;
  }

  @Override
  public void injectMembers(AutoDeleteViewModel instance) {
    // The getter is called on each injection, so the component decides whether repeated injections
    // share one manager.
    injectAutoDeleteManager(instance, component.getAutoDeleteManager());
  }

  /**
   * Goes through setMAutoDeleteManager, so any setter logic runs on injection.
   */
  public static void injectAutoDeleteManager(AutoDeleteViewModel instance,
      AutoDeleteManager autoDeleteManager) {
    instance.setMAutoDeleteManager(autoDeleteManager);
  }
}
