/*
 * Gives EditionChooserFragment its EditionManager from the AppComponent through the fragment's
 * setter; this is the only dependency injected here.
 */
package pinch.telegraafreader.ui.edition_chooser;

import dagger.MembersInjector;
import pinch.telegraafreader.core.di.AppComponent;

import app.billing.EditionManager;

public final class EditionChooserMembersInjector implements MembersInjector<EditionChooserFragment> {
  private final AppComponent component;

  public EditionChooserMembersInjector(AppComponent component) {
    this.component = component;
  }

  @Override
  public void injectMembers(EditionChooserFragment instance) {
    // getEditionManager is asked again on every injection.
    injectEditionManager(instance, component.getEditionManager());
  }

  public static void injectEditionManager(EditionChooserFragment instance,
      EditionManager editionManager) {
    instance.setEditionManager(editionManager);
  }
}
