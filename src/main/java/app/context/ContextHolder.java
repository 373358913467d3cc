package app.context;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Holds the application context weakly for code that has none of its own.
 */
public class ContextHolder {

    private static final ContextHolder instance = new ContextHolder();

    private WeakReference<Context> contextRef = new WeakReference<>(null);

    public static ContextHolder getInstance() {
        return instance;
    }

    public void setContext(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    public WeakReference<Context> getContextRef() {
        return contextRef;
    }

    /**
     * The string resource of that name, or the fallback when its value is empty. An unknown name
     * throws Resources.NotFoundException.
     */
    public String getString(String name, String fallback) {
        Context context = contextRef.get();
        String value = context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
        return value.isEmpty() ? fallback : value;
    }
}
