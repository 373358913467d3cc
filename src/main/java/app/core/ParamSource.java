/*
 * Supplies a map of string parameters for the given issue id.
 */
package app.core;

import java.util.Map;

public interface ParamSource {
    Map<String, String> getParams(String issueId);
}
