/*
 * Two callbacks: registration calls onSuccess after creation and onFailure after failed attempts.
 */
package nl.lantabex.nativelogin.nativelogin;

public interface ResultListener {
    void onSuccess();

    void onFailure();
}
