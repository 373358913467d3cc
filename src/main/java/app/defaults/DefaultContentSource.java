/*
 * A lazily created singleton ContentSource whose loader returns an empty immutable map for every
 * key, so callers get no parameters rather than null.
 */
package app.defaults;

import app.core.ContentSource;
import app.core.ParamSource;

import java.util.Collections;
import java.util.Map;

public class DefaultContentSource implements ContentSource {
    private static DefaultContentSource instance;
    private static ParamSource loader =
            new ParamSource() {
                @Override
                public Map<String, String> getParams(String key) {
                    return Collections.emptyMap();
                }

            };

    private DefaultContentSource() {
    }

    /**
     * synchronized so that concurrent first calls create just one instance.
     */
    public synchronized static DefaultContentSource getInstance() {
        if (instance == null) {
            instance = new DefaultContentSource();
        }
        return instance;
    }

    public ParamSource getLoader() {
        return loader;
    }

}
