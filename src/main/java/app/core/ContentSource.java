package app.core;

/**
 * Where the request parameters of issue downloads come from.
 */
public interface ContentSource {
    ParamSource getLoader();
}
