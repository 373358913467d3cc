package pinch.telegraafreader.core

import android.app.Application
import app.setup.AppBootstrap
import pinch.telegraafreader.core.di.AppComponent

/**
 * The application: builds the one AppComponent before any screen injects, then starts the reader
 * engine.
 */
class REPApp : Application() {

    companion object {
        lateinit var component: AppComponent
    }

    override fun onCreate() {
        super.onCreate()
        component = AppComponent(this)
        object : AppBootstrap() {
            // The app registers no external library services.
            override fun setupFeatures() {}
        }.init(applicationContext)
    }
}
