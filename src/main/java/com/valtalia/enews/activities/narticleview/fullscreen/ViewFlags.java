/*
 * Holds which content modes are on. anyEnabled is computed once in the constructor and does not
 * follow later writes to the other two fields.
 */
package com.valtalia.enews.activities.narticleview.fullscreen;

public class ViewFlags {
    public boolean anyEnabled;
    public boolean articleEnabled;
    public boolean sectionEnabled;

    public ViewFlags(boolean sectionEnabled, boolean articleEnabled) {
        this.sectionEnabled = sectionEnabled;
        this.articleEnabled = articleEnabled;
        this.anyEnabled = sectionEnabled || articleEnabled;

    }
}
