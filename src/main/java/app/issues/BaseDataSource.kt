/*
 * Runs configure with the app component from the base constructor, before any subclass
 * initializer.
 */
package app.issues

import pinch.telegraafreader.core.REPApp
import pinch.telegraafreader.core.di.ComponentConsumer

abstract class BaseDataSource<T> : DataSource<T>, ComponentConsumer {

    init {
        configure(REPApp.component)
    }
}
