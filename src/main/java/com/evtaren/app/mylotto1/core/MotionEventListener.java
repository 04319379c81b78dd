package com.evtaren.app.mylotto1.core;

import android.view.MotionEvent;

/**
 * Generic interface for capturing overall MotionEvent through to be interpreted into one or more gestures such as PinchZoom, Swipe and so on
 *
 */
public interface MotionEventListener {
    /**
     * Overall MotionEvent through to be interpreted into one or more gestures such as PinchZoom, Swipe, etc
     *
     * @param motionEvent
     * @return true to consume, false to pass through
     */
    boolean onMotion(MotionEvent motionEvent);
}
