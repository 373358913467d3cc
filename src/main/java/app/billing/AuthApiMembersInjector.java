/*
 * Fills a PurchaseManager with the publishing API and the device UUID taken from the AppComponent.
 * injectMembers calls the two static helpers in a fixed order, API first and UUID second. Each
 * helper can also be called alone to set one dependency.
 */
package app.billing;

import dagger.MembersInjector;
import pinch.telegraafreader.core.di.AppComponent;
import pinch.telegraafreader.core.di.DeviceUuid;
import pinch.telegraafreader.network.REPDigitalPublishingApi;

public final class AuthApiMembersInjector implements MembersInjector<PurchaseManager> {
  private final AppComponent component;

  public AuthApiMembersInjector(AppComponent component) {
    this.component = component;
  }

  @Override
  public void injectMembers(PurchaseManager instance) {
    injectApi(instance, component.getPublishingApi());
    injectUuid(instance, component.getDeviceUuid());
  }

  public static void injectApi(PurchaseManager instance, REPDigitalPublishingApi api) {
    instance.setApi(api);
  }

  public static void injectUuid(PurchaseManager instance, DeviceUuid uuid) {
    instance.setUuid(uuid);
  }
}
