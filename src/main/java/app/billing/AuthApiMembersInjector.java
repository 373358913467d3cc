package app.billing;

import pinch.telegraafreader.core.di.DeviceUuid;
import pinch.telegraafreader.network.REPDigitalPublishingApi;

/**
 * api and uuid go to their setters unchanged, with no null checks.
 */
public final class AuthApiMembersInjector implements i.b<PurchaseManager> {
  public static void injectApi(PurchaseManager instance, REPDigitalPublishingApi api) {
    instance.setApi(api);
  }

  public static void injectUuid(PurchaseManager instance, DeviceUuid uuid) {
    instance.setUuid(uuid);
  }
}
