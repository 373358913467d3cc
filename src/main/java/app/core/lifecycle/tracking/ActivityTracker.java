package app.core.lifecycle.tracking;

import android.app.Activity;
import android.content.Intent;

import app.services.ExternalLibService;

import java.util.ArrayList;
import java.util.List;

/**
 * The external library services that follow the app's activities.
 */
public enum ActivityTracker {
    INSTANCE;

    private final List<ExternalLibService> services = new ArrayList<>();

    public void track(ExternalLibService service) {
        services.add(service);
    }

    public void untrack(ExternalLibService service) {
        services.remove(service);
    }

    public void trackError(String code, String message, Exception exception) {
        for (ExternalLibService service : services) {
            service.onException(code, message, exception);
        }
    }

    // The services have no hook for start, stop and destroy, so these reach none of them.
    public void onActivityStarted(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onActivityNewIntent(Activity activity, Intent intent) {
        for (ExternalLibService service : services) {
            service.onActivityIntent(activity, intent);
        }
    }
}
