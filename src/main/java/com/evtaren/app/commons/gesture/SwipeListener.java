/*
 * Called by SwipeHelper once per recognised swipe, one method per direction.
 */
package com.evtaren.app.commons.gesture;

public interface SwipeListener {
    void onLeftToRight();

    void onRightToLeft();

    void onDownToUp();

    void onUpToDown();
}
