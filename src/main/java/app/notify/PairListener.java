/*
 * Callback fired by Notifier.notifyPairReceived with one key and value string.
 */
package app.notify;

public interface PairListener {

    public void onPairReceived(String key, String value);
}
