package com.evtaren.app.commons;

/**
 * A screen that tells the activity which colours its action bar and toolbar icons take.
 */
public interface ActionBarColourProvider {
    /**
     * A colour int in ARGB form: 0xFF5B9BD5 is opaque, as its top byte is FF.
     */
    int getActionBarColour();

    int getToolbarIconTint();
}
