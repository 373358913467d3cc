package pinch.telegraafreader.core

import android.app.Application
import pinch.telegraafreader.core.di.AppComponent

/**
 * The application: builds the one AppComponent before any screen injects.
 */
class REPApp : Application() {

    companion object {
        lateinit var component: AppComponent
    }

    override fun onCreate() {
        super.onCreate()
        component = AppComponent(this)
    }
}
