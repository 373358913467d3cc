package pinch.telegraafreader.ui;

import i.b;

import app.billing.EditionManager;

public final class SplashActivityMembersInjector implements b<REPSplashActivity> {
  /**
   * Writes the field directly, so editionManager must stay non-private in this package.
   */
  public static void injectEditionManager(REPSplashActivity instance,
      EditionManager editionManager) {
    instance.editionManager = editionManager;
  }
}
