package com.evtaren.app.mylotto1.core;

/**
 * A screen whose content can be loaded again, from the toolbar's refresh button.
 */
public interface Refreshable {
    /**
     * Called from the toolbar's refresh button, so on the main thread.
     */
    void refresh();
}
