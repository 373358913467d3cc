/*
 * Hands request outcomes to the subclass hooks onSuccess and onError, either directly on the
 * thread that posts them or, when a Handler is given, on that Handler's thread.
 */
package nl.lantabex.nativelogin.nativelogin.model;

import android.os.Handler;

import java.io.IOException;

public abstract class ResultCallback<T extends AuthResult> {

    private final Handler handler;

    /**
     * Without a Handler, results from NativeLoginClient arrive on an OkHttp worker thread, so code
     * that touches views needs the Handler constructor.
     */
    public ResultCallback() {
        this(null);
    }

    public ResultCallback(Handler handler) {
        this.handler = handler;
    }

    public void postSuccess(final T result) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    onSuccess(result);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };

        if (handler == null) {
            r.run(); // run directly on the calling thread
        } else {
            handler.post(r); // switch to the handler thread
        }
    }

    abstract public void onSuccess(T result) throws IOException ;

    public void postError(final Integer errorCode) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                onError(errorCode);
            }
        };

        if (handler == null) {
            r.run(); // run directly on the calling thread
        } else {
            handler.post(r); // switch to the handler thread
        }
    }

    abstract public void onError(Integer errorCode);
}
