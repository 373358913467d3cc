/*
 * Gives REPMainActivity its Picasso instance from the AppComponent through setPicasso. This is the
 * only dependency injected here.
 */
package pinch.telegraafreader.ui.main;

import dagger.MembersInjector;
import pinch.telegraafreader.core.di.AppComponent;

import com.squareup.picasso.Picasso;

public final class MainActivityMembersInjector implements MembersInjector<REPMainActivity> {
  private final AppComponent component;

  public MainActivityMembersInjector(AppComponent component) {
    this.component = component;
  }

  @Override
  public void injectMembers(REPMainActivity instance) {
    injectPicasso(instance, component.getPicasso());
  }

  public static void injectPicasso(REPMainActivity instance, Picasso picasso) {
    instance.setPicasso(picasso);
  }
}
