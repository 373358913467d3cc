/*
 * Single-method callback that receives the new checked state after a toggle.
 */
package nl.lantabex.nativelogin.nativelogin;

public interface ToggleListener {

    void onToggled(boolean checked);

}
