/*
 * Gives REPSplashActivity its EditionManager from the AppComponent. It writes the activity's
 * editionManager field directly, and this is the only dependency injected here.
 */
package pinch.telegraafreader.ui;

import dagger.MembersInjector;
import pinch.telegraafreader.core.di.AppComponent;

import app.billing.EditionManager;

public final class SplashActivityMembersInjector implements MembersInjector<REPSplashActivity> {
  private final AppComponent component;

  public SplashActivityMembersInjector(AppComponent component) {
    this.component = component;
  }

  @Override
  public void injectMembers(REPSplashActivity instance) {
    injectEditionManager(instance, component.getEditionManager());
  }

  public static void injectEditionManager(REPSplashActivity instance,
      EditionManager editionManager) {
    // A direct field write, so the field must stay non-private and visible to this package.
    instance.editionManager = editionManager;
  }
}
