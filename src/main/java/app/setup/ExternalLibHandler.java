/*
 * Keeps one process-wide list of registered services. start() passes the context to each service's
 * initialize() in registration order, then hands the service to ActivityTracker. The list is not
 * deduplicated, so a service registered twice is initialized and tracked twice.
 */
package app.setup;

import android.content.Context;
import android.util.Log;

import app.core.lifecycle.tracking.ActivityTracker;
import app.services.ExternalLibService;

import java.util.ArrayList;

enum ExternalLibHandler {

  INSTANCE;

  private ArrayList<ExternalLibService> services = new ArrayList<>();
  private ExternalLibService currentService;

  ExternalLibHandler(){
    Log.d(ExternalLibHandler.class.getName(), "ExternalLibServiceHandler instance created...");
  }

  void register(ExternalLibService service){
    services.add(service);
  }

  void start(Context context){

    if (currentService != null) {
      currentService.initialize(context);
      ActivityTracker.INSTANCE.untrack(currentService);
    }

    // initialize and track every registered service
    for(ExternalLibService service: services){
      service.initialize(context);
      ActivityTracker.INSTANCE.track(service);
    }

  }

}
