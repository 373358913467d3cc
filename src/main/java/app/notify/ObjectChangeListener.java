/*
 * Callback fired by Notifier.notifyObjectChanged with the given PageViewEvent.
 */
package app.notify;

import app.history.PageViewEvent;

public interface ObjectChangeListener {

    void onObjectChanged(PageViewEvent pageViewEvent);
}
