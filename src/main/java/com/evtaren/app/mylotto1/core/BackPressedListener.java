package com.evtaren.app.mylotto1.core;

/**
 * Lets a screen take a back press before the activity does.
 */
public interface BackPressedListener {
    /**
     * Do back operation
     *
     * @return true if the back press was handled here and is not passed to the activity
     */
    boolean doBack();
}
