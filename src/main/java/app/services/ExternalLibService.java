/*
 * Sets the contract for registered services: only initialize(Context) is abstract, and each other
 * hook, for errors, named events and activity create, pause, resume and intent callbacks, has an
 * empty body a subclass may override.
 */
package app.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/*
 * Abstract base for external library services, notified of activity lifecycle events.
 */
public abstract class ExternalLibService {

  public ExternalLibService(){
  }

  public void onException(String code, String message, Exception exception){
  }
  public void onEvent(String evt){
  }

  public abstract void initialize(Context context);

  public void onActivityCreated(Activity activity) {
  }

  public void onActivityPaused(Activity activity) {
  }

  public void onActivityResumed(Activity activity) {
  }

  public void onActivityIntent(Activity activity, Intent intent) {
  }
}
