/*
 * Runs one-time app startup in a fixed order: settings and cookie setup, storage and context
 * wiring, the subclass's setupFeatures(), then initialization of registered external services and
 * a bookmark load. Subclasses plug in through setupFeatures() and registerService(). Services must
 * be registered during setupFeatures(), because the handler initializes only what is in its list
 * when start() runs.
 */
package app.setup;

import android.content.Context;

import com.valtalia.enews.activities.articleview.FontSizeHandler;
import com.valtalia.enews.protocol.internal.IssueManager;

import app.context.ContextHolder;
import app.core.BookmarkManager;
import app.defaults.DefaultContentSource;
import app.download.IssueDownloadTask;
import app.services.ExternalLibService;
import app.settings.AppSettings;
import app.storage.StorageManager;
import web.cookies.CookieSetup;

import java.lang.ref.WeakReference;

public abstract class AppBootstrap {

    public void init(Context context){
        AppSettings.INSTANCE.init(context);
        CookieSetup.INSTANCE.init(context);
        DefaultContentSource.getInstance();
        initServices(context);
        setupFeatures();
        // Runs after setupFeatures(), so services registered there are initialized and tracked; a
        // service registered after this call is not initialized by it.
        ExternalLibHandler.INSTANCE.start(context);
        BookmarkManager.INSTANCE.load();
    }


    /*
     * Storage-dependent setup only runs when external storage is mounted.
     */
    private void initServices(Context context) {
        StorageManager.getInstance().init(context);
        // Held through a WeakReference so the holder does not keep the context from being garbage
        // collected.
        ContextHolder.getInstance().setContext(new WeakReference<Context>(context));
        if(StorageManager.getInstance().isExternalStorageMounted()){
            IssueManager.getInstance();
            IssueDownloadTask.createTempDir();
            FontSizeHandler.initFontSizeFile();
        }
    }

    /**
     * Adds the service to the shared handler list; call it from setupFeatures() so init() picks it
     * up.
     */
    protected void registerService(ExternalLibService service){
        ExternalLibHandler.INSTANCE.register(service);
    }

    protected abstract void setupFeatures();
}
