package pinch.telegraafreader.ui.edition_chooser;

import app.billing.EditionManager;

public final class EditionChooserMembersInjector implements i.b<EditionChooserFragment> {
  /**
   * Goes through setEditionManager, so any setter logic runs on injection.
   */
  public static void injectEditionManager(EditionChooserFragment instance,
      EditionManager editionManager) {
    instance.setEditionManager(editionManager);
  }
}
