/*
 * Property delegate that keeps its value only weakly reachable; every assignment wraps the new
 * value in a fresh weak reference.
 */
package app.delegate

import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class WeakDelegate<T>(value: T) : ReadWriteProperty<Any?, T> {

    private var reference = WeakReference(value)

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // Once the referent is garbage collected, get() yields null.
        return reference.get() as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        reference = WeakReference(value)
    }
}
