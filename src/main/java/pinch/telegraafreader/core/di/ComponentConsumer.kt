package pinch.telegraafreader.core.di

/**
 * A class that takes its dependencies from the AppComponent itself.
 */
interface ComponentConsumer {
    fun configure(component: AppComponent)
}
