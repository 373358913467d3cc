/*
 * Common Parcelable type that bounds what a ResultCallback can deliver.
 */
package nl.lantabex.nativelogin.nativelogin.model;

import android.os.Parcelable;

public interface AuthResult extends Parcelable {

}
